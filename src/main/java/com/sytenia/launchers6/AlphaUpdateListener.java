/*
 * Copies each frame of a float animator, taken as a Float, into the given view's alpha, so the
 * view fades as the animation runs.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;
import android.view.View;

/** Gives the view the animated value as its alpha. */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    AlphaUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
