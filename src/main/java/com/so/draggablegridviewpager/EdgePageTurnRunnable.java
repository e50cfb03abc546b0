package com.so.draggablegridviewpager;

final class EdgePageTurnRunnable implements Runnable {
    final DraggableGridViewPager pager;

    EdgePageTurnRunnable(DraggableGridViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        // Does nothing once dragging has stopped, so a late run leaves the pager unchanged.
        if (pager.isDragging) {
            DraggableGridViewPager.onEdgeTimeout(pager);
            DraggableGridViewPager.onPagesMoved(pager);
        }
    }
}
