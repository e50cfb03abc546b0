/*
 * Drives a FolderAcceptRing from a float animator: each frame becomes the ring's ringScale and
 * redraws its cell layout. When built with hideAtEnd, the listener removes the ring from the cell
 * layout once the animation ends without being cancelled.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Sizes a folder's accept ring as its animation runs, and takes the ring off its cell layout at
 * the end of the way back.
 */
final class AcceptRingListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private final FolderAcceptRing ring;
    private final boolean hideAtEnd;
    private boolean cancelled;

    AcceptRingListener(FolderAcceptRing ring, boolean hideAtEnd) {
        this.ring = ring;
        this.hideAtEnd = hideAtEnd;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ring.ringScale = ((Float) animation.getAnimatedValue()).floatValue();
        if (ring.cellLayout != null) {
            ring.cellLayout.invalidate();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator reports onAnimationEnd after onAnimationCancel too, so this flag is what tells
        // the two apart in onAnimationEnd.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // a new animation took over: the ring stays for it
        if (hideAtEnd && !cancelled && ring.cellLayout != null) {
            ring.cellLayout.hideFolderAccept(ring);
        }
    }
}
