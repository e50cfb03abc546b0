package com.sytenia.launchers6;

final class PagedViewRefreshRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;

    PagedViewRefreshRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.pagedView = appsCustomizePagedView;
    }

    @Override
    public final void run() {
        this.pagedView.refresh();
    }
}
