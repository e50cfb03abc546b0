package com.so.draggablegridviewpager;

final class LongPressRunnable implements Runnable {
    final DraggableGridViewPager pager;

    LongPressRunnable(DraggableGridViewPager paramDraggableGridViewPager) {
        pager = paramDraggableGridViewPager;
    }

    @Override
    public final void run() {
        // Calls back into the pager this runnable was built with.
        DraggableGridViewPager.onLongPressTimeout(pager);
    }
}
