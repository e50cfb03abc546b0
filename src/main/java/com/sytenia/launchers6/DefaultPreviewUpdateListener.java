/*
 * Update listener that moves layer.animatedItem by linear interpolation between fixed start
 * coordinates and target, then redraws layer.icon each frame.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;

/**
 * Moves animatedItem in a straight line from the start point to target as the value runs from 0
 * to 1; its scale runs from 1 to target's.
 */
final class DefaultPreviewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderPreviewStyleDefault layer;
    private final float startX;
    private final PreviewItemState target;
    private final float startY;

    DefaultPreviewUpdateListener(FolderPreviewStyleDefault layer, float startX, PreviewItemState target, float startY) {
        this.layer = layer;
        this.startX = startX;
        this.target = target;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // Example: startX 10, target.x 30 and value 0.25 give 10 + 20 * 0.25 = 15.
        layer.animatedItem.x = startX + (target.x - startX) * value;
        layer.animatedItem.y = startY + (target.y - startY) * value;
        // Example: target.scale 0.5 and value 0.4 give (0.5 - 1) * 0.4 + 1 = 0.8.
        layer.animatedItem.scale = (target.scale - 1.0f) * value + 1.0f;
        // Without the invalidate, the icon would show the new position only at its next unrelated
        // redraw.
        layer.icon.invalidate();
    }
}
