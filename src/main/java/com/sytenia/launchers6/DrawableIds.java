/*
 * Holds resource ids for a white and a transparent drawable.
 */
package com.sytenia.launchers6;

public final class DrawableIds {
    int mWhiteDrawableId = R.drawable.white;
    int mTransparentDrawableId = R.drawable.transparent;

    public DrawableIds() {
    }
}
