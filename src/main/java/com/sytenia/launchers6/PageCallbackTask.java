/*
 * Runnable that asks its PageHost for the current callback for the stored page and, if one is
 * returned, calls onPageBound with the stored index; a null result skips the call.
 */
package com.sytenia.launchers6;

final class PageCallbackTask implements Runnable {
    private final PageCallback page;
    private final int index;
    final PageHost owner;

    PageCallbackTask(PageHost host, PageCallback page, int index) {
        this.owner = host;
        this.page = page;
        this.index = index;
    }

    public final void run() {
        PageCallback current = this.owner.getCurrentCallback(this.page);
        if (current != null) {
            current.onPageBound(this.index);
        }
    }
}
