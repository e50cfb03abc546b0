/*
 * Keeps the view's mFocused flag in step with its focus. refreshDrawableState runs only when the
 * flag actually changes, so repeated focus events do not refresh it again.
 */
package com.sytenia.launchers6;

import android.view.View;

/**
 * Follows the focus of a HolographicImageView; a change refreshes its drawable state, which shows the tinted
 * copy of the image while it has focus.
 */
final class HolographicImageFocusListener implements View.OnFocusChangeListener {
    private final HolographicImageView mView;

    HolographicImageFocusListener(HolographicImageView view) {
        mView = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus != mView.mFocused) {
            mView.mFocused = hasFocus;
            mView.refreshDrawableState();
        }
    }
}
