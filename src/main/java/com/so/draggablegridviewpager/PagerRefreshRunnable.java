package com.so.draggablegridviewpager;

final class PagerRefreshRunnable implements Runnable {
    final DraggableGridViewPager pager;

    PagerRefreshRunnable(DraggableGridViewPager paramDraggableGridViewPager) {
        pager = paramDraggableGridViewPager;
    }

    @Override
    public final void run() {
        // Does nothing once dragging has stopped, so a late run leaves the pager unchanged.
        if (pager.isDragging) {
            DraggableGridViewPager.access$2400(pager);
            DraggableGridViewPager.access$2300(pager);
        }
    }
}
