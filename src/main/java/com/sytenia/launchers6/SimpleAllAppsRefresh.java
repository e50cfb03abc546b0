package com.sytenia.launchers6;

final class SimpleAllAppsRefresh implements Runnable {
    final SimpleAllAppsView view;

    SimpleAllAppsRefresh(SimpleAllAppsView simpleallappsview) {
        view = simpleallappsview;
    }

    @Override
    public final void run() {
        view.reloadApps();
        view.refreshLayout();
    }
}
