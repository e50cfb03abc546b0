/*
 * Removing the smoother as an update listener stops it from receiving the animation's frames; the
 * animation itself is neither cancelled nor changed and keeps running to its end.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;

/**
 * Lets an animation that AnimationSmoother held run on freely: the smoother stops following it.
 */
final class AnimationProceedRunnable implements Runnable {
    private final AnimationSmoother mSmoother;
    private final ValueAnimator mAnimation;

    AnimationProceedRunnable(AnimationSmoother smoother, ValueAnimator animation) {
        mSmoother = smoother;
        mAnimation = animation;
    }

    @Override
    public final void run() {
        mAnimation.removeUpdateListener(mSmoother);
    }
}
