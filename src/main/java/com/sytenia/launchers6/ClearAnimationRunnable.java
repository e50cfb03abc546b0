/*
 * When run, stops and removes whatever animation is set on the given hotseat holder's view.
 */
package com.sytenia.launchers6;

final class ClearAnimationRunnable implements Runnable {
    private final HotseatItemHolder mHolder;

    ClearAnimationRunnable(HotseatItemHolder holder) {
        mHolder = holder;
    }

    @Override
    public final void run() {
        mHolder.view.clearAnimation();
    }
}
