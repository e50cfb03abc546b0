/*
 * Runnable posted on the main looper that reloads items with LauncherModel.loadItems and binds
 * them through bindLoadedItems when the captured callback is still the model's current one.
 */
package com.sytenia.launchers6;

import android.content.Context;

import java.util.ArrayList;

final class LoadCallbackTask implements Runnable {
    private final Context context;
    private final PageCallback callback;
    final PackageChangeTask task;

    LoadCallbackTask(PackageChangeTask task, Context context, PageCallback callback) {
        this.task = task;
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        // The load runs before the callback check, so it happens even when the result is then
        // dropped.
        ArrayList items = LauncherModel.loadItems(this.context);
        PageCallback callback;
        if (this.task.model.callbacks != null) {
            callback = (PageCallback) this.task.model.callbacks.get();
        } else {
            callback = null;
        }
        if (this.callback == callback && callback != null) {
            this.callback.bindLoadedItems(items);
        }
    }
}
