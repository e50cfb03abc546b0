package com.so.draggablegridviewpager;

/** Shows the page in view as "page / pages" under the editor's title. */
final class PageChangeListener implements DraggableGridViewPager.OnPageChangeListener {
    final DraggableGridViewPagerTestActivity activity;

    PageChangeListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int page) {
        DraggableGridViewPager pager = (DraggableGridViewPager) activity.findViewById(com.sytenia.launchers6.R.id.draggable_grid_view_pager);
        activity.getActionBar().setSubtitle((page + 1) + " / " + pager.getPageCount());
    }
}
