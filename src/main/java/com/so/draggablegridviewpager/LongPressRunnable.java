package com.so.draggablegridviewpager;

final class LongPressRunnable implements Runnable {
    final DraggableGridViewPager pager;

    LongPressRunnable(DraggableGridViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        // Calls back into the pager this runnable was built with.
        DraggableGridViewPager.onLongPressTimeout(pager);
    }
}
