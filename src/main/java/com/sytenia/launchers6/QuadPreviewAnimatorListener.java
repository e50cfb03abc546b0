/*
 * Wraps the listener given to the quad preview's fly-in so the layout's animating flag is true
 * while the animator runs, which makes draw paint only the animated item; the start and end
 * callbacks are then passed on to the wrapped listener.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class QuadPreviewAnimatorListener extends AnimatorListenerAdapter {
    final QuadPreviewLayout layer;
    private final AnimatorListenerAdapter delegate;

    QuadPreviewAnimatorListener(QuadPreviewLayout layer, AnimatorListenerAdapter delegate) {
        this.layer = layer;
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.layer.animating = true;
        this.delegate.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.layer.animating = false;
        this.delegate.onAnimationEnd(animation);
    }
}
