/*
 * Returns the owning TimedAnimator's state to 0 whenever its animation ends, including ends caused
 * by cancel.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetOnEndListener extends AnimatorListenerAdapter {
    final TimedAnimator mOwner;

    ResetOnEndListener(TimedAnimator owner) {
        mOwner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        mOwner.mState = 0;
    }
}
