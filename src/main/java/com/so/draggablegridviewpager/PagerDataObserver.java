/*
 * Sends both adapter change and invalidation to DraggableGridViewPager.onItemsChanged for the
 * pager it was built with, so the pager handles both events the same way.
 */
package com.so.draggablegridviewpager;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
    final DraggableGridViewPager pager;

    PagerDataObserver(DraggableGridViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onChanged() {
        DraggableGridViewPager.onItemsChanged(pager);
    }

    @Override
    public final void onInvalidated() {
        DraggableGridViewPager.onItemsChanged(pager);
    }
}
