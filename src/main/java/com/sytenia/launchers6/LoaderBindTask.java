/*
 * Carries one bind step of a load to the main thread. LoaderTask posts it with the callback it
 * captured at load start, and run asks the PageHost whether that callback is still current before
 * calling it. A stopped load or a replaced callback makes the step do nothing.
 */
package com.sytenia.launchers6;

import java.util.ArrayList;

/**
 * One posted bind of a load, run only for the loader's current callback.
 */
final class LoaderBindTask implements Runnable {
    static final int BIND_ITEMS = 0;
    static final int BIND_APPS = 1;
    static final int FINISH = 2;

    private final PageHost host;
    private final PageCallback callback;
    private final int kind;
    private final ArrayList list;

    LoaderBindTask(PageHost host, PageCallback callback, int kind, ArrayList list) {
        this.host = host;
        this.callback = callback;
        this.kind = kind;
        this.list = list;
    }

    public final void run() {
        PageCallback current = this.host.getCurrentCallback(this.callback);
        if (current == null) {
            return;
        }
        // A kind outside 0..2 matches no case, so the step does nothing.
        switch (this.kind) {
            case BIND_ITEMS:
                current.bindLoadedItems(this.list);
                break;
            case BIND_APPS:
                current.bindAllApplications(this.list);
                break;
            case FINISH:
                current.finishBindingItems();
                break;
        }
    }
}
