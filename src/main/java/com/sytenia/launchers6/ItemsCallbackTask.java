/*
 * Runnable posted by PackageChangeTask that hands removed packages and apps to bindItemsRemoved.
 * It binds only when the model's current callback is still the non-null one captured when the task
 * was made, so a replaced or cleared callback gets nothing.
 */
package com.sytenia.launchers6;

import java.util.ArrayList;

final class ItemsCallbackTask implements Runnable {
    private final PageCallback callback;
    private final boolean packageRemoved;
    private final ArrayList removed;
    final PackageChangeTask task;
    private final ArrayList packageNames;

    /**
     * packageRemoved is true only when the task's action was a removal (3).
     */
    ItemsCallbackTask(PackageChangeTask task, PageCallback callback, ArrayList packageNames, ArrayList removed, boolean packageRemoved) {
        this.task = task;
        this.callback = callback;
        this.packageNames = packageNames;
        this.removed = removed;
        this.packageRemoved = packageRemoved;
    }

    public final void run() {
        PageCallback callback;
        if (this.task.model.callbacks != null) {
            callback = (PageCallback) this.task.model.callbacks.get();
        } else {
            callback = null;
        }
        if (this.callback == callback && callback != null) {
            this.callback.bindItemsRemoved(this.packageNames, this.removed, this.packageRemoved);
        }
    }
}
