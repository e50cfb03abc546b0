/*
 * Only onAnimationEnd is overridden, and Android also calls it after a cancel, so a cancelled move
 * still redraws the icon and runs the completion. Invalidate comes first, so the redraw is queued
 * before the completion runs.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends an item's animation into a folder preview: the icon is drawn anew, then the caller's
 * runnable (if any) runs.
 */
final class PreviewAnimationCallback extends AnimatorListenerAdapter {
    private final FolderIcon icon;
    private final Runnable onComplete;

    PreviewAnimationCallback(FolderIcon icon, Runnable onComplete) {
        this.icon = icon;
        this.onComplete = onComplete;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.invalidate();
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
