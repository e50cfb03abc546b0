package com.sytenia.launchers6;

import java.util.ArrayList;

/**
 * Posted bind of a removal. The first list is the package names and the second is the removed
 * apps; both go to bindItemsRemoved in that order, along with the flag.
 */
final class ItemsCallbackTask implements Runnable {
    private final PageCallback callback;
    private final boolean isRemove;
    private final ArrayList removed;
    final PackageChangeTask task;
    private final ArrayList added;

    ItemsCallbackTask(PackageChangeTask packageChangeTask, PageCallback pageCallback, ArrayList added, ArrayList removed, boolean isRemove) {
        this.task = packageChangeTask;
        this.callback = pageCallback;
        this.added = added;
        this.removed = removed;
        this.isRemove = isRemove;
    }

    public final void run() {
        PageCallback callback;
        if (this.task.model.callbacks != null) {
            callback = (PageCallback) this.task.model.callbacks.get();
        } else {
            callback = null;
        }
        // Skipped when the callback changed after posting or its reference was cleared.
        if (this.callback == callback && callback != null) {
            this.callback.bindItemsRemoved(this.added, this.removed, this.isRemove);
        }
    }
}
