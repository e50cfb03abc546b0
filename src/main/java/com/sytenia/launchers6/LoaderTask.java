/*
 * Runs one load on the model's worker and posts every bind to the model's handler, so the binds
 * run on the main thread in posting order. Each bind passes through getCurrentCallback first.
 * stopLocked sets a flag that makes every bind of this task not yet run skip itself, while the
 * load itself keeps going. The install queue is held for the whole load and flushed in finally,
 * even when loading throws.
 */
package com.sytenia.launchers6;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Loads the desktop, dock and folder items and the installed apps on the model's worker, and
 * binds them in that order: the items, each desktop page that has items, all apps, then the
 * end of the bind. Shortcuts sent to be installed meanwhile wait in the install queue.
 */
final class LoaderTask implements Runnable, PageHost {
    private final LauncherModel model;
    private final Context context;
    private boolean stopped;

    LoaderTask(LauncherModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    public final void run() {
        PageCallback callback = this.model.getCallback();
        // Without a callback there is nothing to bind to, so nothing is loaded and the install
        // queue is left untouched.
        if (callback == null) {
            return;
        }
        InstallShortcutReceiver.enableInstallQueue();
        try {
            ArrayList items = LauncherModel.loadItems(this.context);
            this.model.handler.post(new LoaderBindTask(this, callback, LoaderBindTask.BIND_ITEMS, items));
            // A TreeSet keeps the page ids unique and ascending, so desktop items on pages 3, 0
            // and 3 post one page task for 0 and then one for 3.
            TreeSet pages = new TreeSet();
            for (int i = 0; i < items.size(); i++) {
                ItemInfo item = (ItemInfo) items.get(i);
                if (item.container == ItemInfo.CONTAINER_DESKTOP) {
                    pages.add(Integer.valueOf((int) item.screenId));
                }
            }
            for (Object page : pages) {
                this.model.handler.post(new PageCallbackTask(this, callback, ((Integer) page).intValue()));
            }

            this.model.loadAllApps(this.context);
            ArrayList apps;
            // The list is copied under its lock, so the bind gets a snapshot that later changes to
            // appsList.data do not alter.
            synchronized (this.model.appsList) {
                apps = new ArrayList(this.model.appsList.data);
            }
            this.model.handler.post(new LoaderBindTask(this, callback, LoaderBindTask.BIND_APPS, apps));
            this.model.handler.post(new LoaderBindTask(this, callback, LoaderBindTask.FINISH, null));
        } finally {
            InstallShortcutReceiver.disableAndFlushInstallQueue(this.context);
        }
    }

    final void stopLocked() {
        synchronized (this) {
            this.stopped = true;
        }
    }

    public final PageCallback getCurrentCallback(PageCallback expected) {
        synchronized (this) {
            if (this.stopped) {
                return null;
            }
        }
        PageCallback callback = this.model.getCallback();
        return callback == expected ? callback : null;
    }
}
