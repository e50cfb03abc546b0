package com.sytenia.launchers6;

/**
 * Queued on the model handler after the other binds of a package change, so it runs after them on
 * that queue and ends the change's bind.
 */
final class ClearCallbackTask implements Runnable {
    private final PageCallback callback;
    final PackageChangeTask task;

    ClearCallbackTask(PackageChangeTask task, PageCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    public final void run() {
        PageCallback callback;
        if (this.task.model.callbacks != null) {
            callback = (PageCallback) this.task.model.callbacks.get();
        } else {
            callback = null;
        }
        if (this.callback == callback && callback != null) {
            this.callback.finishBindingItems();
        }
    }
}
