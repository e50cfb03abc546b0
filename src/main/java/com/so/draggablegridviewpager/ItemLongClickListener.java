package com.so.draggablegridviewpager;

import android.view.HapticFeedbackConstants;
import android.view.View;

/** A long press on an app lifts it with a buzz; the pager then drags it. */
final class ItemLongClickListener implements DraggableGridViewPager.OnItemLongClickListener {
    final DraggableGridViewPagerTestActivity activity;

    ItemLongClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(DraggableGridViewPager parent, View view, int position) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return false;
    }
}
