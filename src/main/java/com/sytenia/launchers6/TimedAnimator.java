/*
 * Animates a float between 0 and a fixed end value and can reverse mid-run; animateIn targets the
 * end value, animateOut targets 0, and mState holds 1 or 2 until a run ends.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;

public final class TimedAnimator {

    private boolean mUseStartValue;
    private Object mTag;
    int mState;
    private long mDuration;
    private ValueAnimator mAnimator;
    private float mStartValue;
    private float mEndValue;

    public TimedAnimator(long duration, float endValue) {
        mUseStartValue = true;
        mTag = null;
        mState = 0;
        mAnimator = ValueAnimator.ofFloat(new float[]{0.0F, endValue}).setDuration(duration);
        mDuration = duration;
        mStartValue = 0.0F;
        mEndValue = endValue;
        mAnimator.addListener(new ResetOnEndListener(this));
    }

    private void animateTo(int state) {
        long playTime = mAnimator.getCurrentPlayTime();
        float endValue = state == 1 ? mEndValue : mStartValue;
        // After the first call, each run starts from the current animated value, so a reversal
        // continues from where the last run stopped.
        float startValue = mUseStartValue ? mStartValue : ((Float) mAnimator.getAnimatedValue())
                            .floatValue();
        mAnimator.cancel();
        mState = 0;
        // Set after cancel, whose end callback zeroes mState.
        mState = state;
        // Remaining time is duration minus time played, clamped to 0..duration: 300 ms total with
        // 120 played reverses in 180 ms.
        long newDuration = mDuration - playTime;
        mAnimator.setDuration(Math.max(0, Math.min(newDuration, mDuration)));
        mAnimator.setFloatValues(new float[]{startValue, endValue});
        mAnimator.start();
        mUseStartValue = false;
    }

    public final void animateIn() {
        animateTo(1);
    }

    public final void animateOut() {
        animateTo(2);
    }

    public final void setTag(Object tag) {
        mTag = tag;
    }

    public final Object getTag() {
        return mTag;
    }

    public final ValueAnimator getAnimator() {
        return mAnimator;
    }
}
