/*
 * On each touch, copies the layout's pressed state into its mPressed flag. The drawable state is
 * refreshed only when that flag changes, so the many move events of one press do not refresh it
 * again and again.
 */
package com.sytenia.launchers6;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the pressed state of a HolographicLinearLayout through its touches; a change refreshes its drawable
 * state, which shows the tinted copy of the image while it is pressed.
 */
final class HolographicLayoutTouchListener implements View.OnTouchListener {
    private final HolographicLinearLayout mView;

    HolographicLayoutTouchListener(HolographicLinearLayout view) {
        mView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (mView.isPressed() != mView.mPressed) {
            mView.mPressed = mView.isPressed();
            mView.refreshDrawableState();
        }
        // The touch goes on to the view, which handles the press and the click.
        return false;
    }
}
