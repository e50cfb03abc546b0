/*
 * Drives one drop animation: on each frame it moves, scales and fades a DragView between two
 * rectangles. At the end it removes the view if asked, shows the anchor and runs the completion
 * callback. DragLayer.animateView registers the same instance as both the update listener and the
 * end listener of a 0-to-1 ValueAnimator.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Runs DragLayer.animateView: places, scales and fades the view on each frame, and finishes the
 * animation at its end.
 */
final class DropAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private final DragLayer dragLayer;
    private final DragView view;
    private final Rect from;
    private final Rect to;
    private final float finalAlpha;
    private final float finalScaleX;
    private final float finalScaleY;
    private final Interpolator motionInterpolator;
    private final Interpolator alphaInterpolator;
    private final Runnable onComplete;
    private final int animationEndStyle;
    private final View anchor;

    DropAnimationListener(DragLayer dragLayer, DragView view, Rect from, Rect to, float finalAlpha, float finalScaleX,
            float finalScaleY, Interpolator motionInterpolator, Interpolator alphaInterpolator, Runnable onComplete,
            int animationEndStyle, View anchor) {
        this.dragLayer = dragLayer;
        this.view = view;
        // Copies, so later changes to the caller's rectangles don't move the animation.
        this.from = new Rect(from);
        this.to = new Rect(to);
        this.finalAlpha = finalAlpha;
        this.finalScaleX = finalScaleX;
        this.finalScaleY = finalScaleY;
        this.motionInterpolator = motionInterpolator;
        this.alphaInterpolator = alphaInterpolator;
        this.onComplete = onComplete;
        this.animationEndStyle = animationEndStyle;
        this.anchor = anchor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Fraction 0..1 of the duration; e.g. at 0.5 with no motion interpolator, from.left 0 and
        // to.left 200 put the view at translationX 100.
        float value = animation.getAnimatedFraction();
        float motion = motionInterpolator != null ? motionInterpolator.getInterpolation(value) : value;
        float fade = alphaInterpolator != null ? alphaInterpolator.getInterpolation(value) : value;
        // Only left and top are used; the view's size changes through scale, which starts at 1.
        view.setTranslationX(from.left + (to.left - from.left) * motion);
        view.setTranslationY(from.top + (to.top - from.top) * motion);
        view.setScaleX(1f + (finalScaleX - 1f) * motion);
        view.setScaleY(1f + (finalScaleY - 1f) * motion);
        // Alpha always starts at 1 and follows its own interpolator, so the fade can run on a
        // different curve from the motion.
        view.setAlpha(1f + (finalAlpha - 1f) * fade);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs when the animator is cancelled, since ValueAnimator calls onAnimationEnd after
        // a cancel. The view leaves the layer before the anchor shows and onComplete runs.
        if (animationEndStyle == DragLayer.ANIMATION_END_DISAPPEAR) {
            dragLayer.removeView(view);
        }
        if (anchor != null) {
            anchor.setVisibility(View.VISIBLE);
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
