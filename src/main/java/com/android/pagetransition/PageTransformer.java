package com.android.pagetransition;

import com.sytenia.launchers6.PagedView;

/**
 * Called with the screen center; each implementation sets per-page view properties from that
 * page's scroll progress.
 */
public interface PageTransformer
{
    /**
     * Transform the pages of the given paged view to reflect their
     * scroll position relative to the center of the screen.
     *
     * @param pagedView the paged view whose pages are transformed
     * @param screenCenter the center of the screen
     */
    void transform(PagedView pagedView, int screenCenter);
}
