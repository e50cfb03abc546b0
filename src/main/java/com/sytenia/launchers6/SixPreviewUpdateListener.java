/*
 * Advances the six-item preview's fly-in on each animator frame. The animated value, from 0 to 1,
 * moves the layout's animatedItem linearly from the start point to target and its scale from 1 to
 * the target's scale. It then invalidates the folder icon so draw repaints it.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;

final class SixPreviewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SixPreviewLayout layer;
    private final float startX;
    private final PreviewItemState target;
    private final float startY;

    SixPreviewUpdateListener(SixPreviewLayout layer, float startX, PreviewItemState target, float startY) {
        this.layer = layer;
        this.startX = startX;
        this.target = target;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.layer.animatedItem.x = this.startX + ((this.target.x - this.startX) * value);
        this.layer.animatedItem.y = this.startY + ((this.target.y - this.startY) * value);
        // Example: a target scale of 0.283 at value 0.5 gives about 0.64.
        this.layer.animatedItem.scale = ((this.target.scale - 1.0f) * value) + 1.0f;
        this.layer.icon.invalidate();
    }
}
