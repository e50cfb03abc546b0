/*
 * Runnable posted after a package update that passes the modified apps to bindAppsUpdated. It does
 * so only if the model's current callback is still the captured, non-null one; otherwise the
 * update is dropped.
 */
package com.sytenia.launchers6;

import java.util.ArrayList;

final class ListCallbackTask implements Runnable {
    private final PageCallback callback;
    private final ArrayList items;
    final PackageChangeTask task;

    ListCallbackTask(PackageChangeTask task, PageCallback callback, ArrayList items) {
        this.task = task;
        this.callback = callback;
        this.items = items;
    }

    public final void run() {
        PageCallback callback;
        if (this.task.model.callbacks != null) {
            callback = (PageCallback) this.task.model.callbacks.get();
        } else {
            callback = null;
        }
        if (this.callback == callback && callback != null) {
            this.callback.bindAppsUpdated(this.items);
        }
    }
}
