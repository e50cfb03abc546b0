package com.so.draggablegridviewpager;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
    final DraggableGridViewPager pager;

    PagerDataObserver(DraggableGridViewPager paramDraggableGridViewPager) {
        pager = paramDraggableGridViewPager;
    }

    /**
     * Both a change and an invalidation call the same pager method, so each is handled alike.
     */
    @Override
    public final void onChanged() {
        DraggableGridViewPager.onItemsChanged(pager);
    }

    @Override
    public final void onInvalidated() {
        DraggableGridViewPager.onItemsChanged(pager);
    }
}
