/*
 * Holds the items a drawer load collects, plus a cancel flag. The flag is volatile so that a
 * cancel set on one thread is seen by the thread doing the load.
 */
package com.sytenia.launchers6;

import java.util.ArrayList;

/**
 * What a background load of the drawer found, and whether it was cancelled on the way.
 */
final class TaskResult {
    final ArrayList items = new ArrayList();
    private volatile boolean cancelled;

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
