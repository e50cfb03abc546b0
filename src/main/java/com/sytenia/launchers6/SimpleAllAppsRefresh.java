/*
 * Runnable that reloads a SimpleAllAppsView's apps and then lays it out again, in that order.
 */
package com.sytenia.launchers6;

final class SimpleAllAppsRefresh implements Runnable {
    final SimpleAllAppsView view;

    SimpleAllAppsRefresh(SimpleAllAppsView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.reloadApps();
        view.refreshLayout();
    }
}
