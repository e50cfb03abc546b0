/*
 * Animates the scale of a folder icon's background picture from 1 to 1.2 over 100 milliseconds,
 * and the animator is its own update listener. Calling start grows the picture, and calling
 * reverse shrinks it back over the same value range.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;

/**
 * Grows a folder icon's background picture by a fifth as a drag comes over the icon; run in
 * reverse it shrinks it back.
 */
final class FolderDropAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final FolderIcon icon;

    FolderDropAnimator(FolderIcon icon) {
        this.icon = icon;
        setFloatValues(1f, 1.2f);
        setDuration(100);
        addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Made with the icon, before create has looked up its picture.
        if (icon.previewImage != null) {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            icon.previewImage.setScaleX(scale);
            icon.previewImage.setScaleY(scale);
        }
    }
}
