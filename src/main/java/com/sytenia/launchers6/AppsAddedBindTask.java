/*
 * Delivers the added items and apps to the callback captured when the task was posted, and only if
 * that same callback instance is still the model's current one. A replaced or null callback means
 * the bind is skipped.
 */
package com.sytenia.launchers6;

import java.util.ArrayList;

/**
 * Posted bind of new apps and the desktop items made for them, for the callback that was current
 * when it was posted.
 */
final class AppsAddedBindTask implements Runnable {
    private final PageCallback callback;
    private final ArrayList addedItems;
    private final ArrayList addedApps;
    final LauncherModel model;

    AppsAddedBindTask(LauncherModel model, PageCallback callback, ArrayList addedItems, ArrayList addedApps) {
        this.model = model;
        this.callback = callback;
        this.addedItems = addedItems;
        this.addedApps = addedApps;
    }

    public final void run() {
        if (this.callback != null && this.callback == this.model.getCallback()) {
            this.callback.bindAppsAdded(this.addedItems, this.addedApps);
        }
    }
}
