/*
 * Wraps another AnimatorListenerAdapter: it raises layer.animating at start and lowers it at end,
 * then forwards each callback. Only start and end are forwarded; a cancelled Animator still calls
 * onAnimationEnd, so the flag is cleared then too.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps animating set while the animation runs, so the preview draws only the moving item.
 */
final class DefaultPreviewAnimatorListener extends AnimatorListenerAdapter {
    final FolderPreviewStyleDefault layer;
    private final AnimatorListenerAdapter delegate;

    DefaultPreviewAnimatorListener(FolderPreviewStyleDefault layer, AnimatorListenerAdapter delegate) {
        this.layer = layer;
        this.delegate = delegate;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The flag is set before the delegate runs, so the delegate already sees animating true.
        layer.animating = true;
        delegate.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        layer.animating = false;
        delegate.onAnimationEnd(animation);
    }
}
