package com.so.draggablegridviewpager;

final class PagerLayoutRunnable implements Runnable {
    final DraggableGridViewPager pager;

    PagerLayoutRunnable(DraggableGridViewPager paramDraggableGridViewPager) {
        pager = paramDraggableGridViewPager;
    }

    @Override
    public final void run() {
        // Calls back into the pager this runnable was built with.
        DraggableGridViewPager.access$2100(pager);
    }
}
