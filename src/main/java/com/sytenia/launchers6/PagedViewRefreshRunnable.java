package com.sytenia.launchers6;

final class PagedViewRefreshRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;

    PagedViewRefreshRunnable(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void run() {
        this.pagedView.refresh();
    }
}
