/*
 * A mutable holder whose fields are updated in place. The constructor leaves drawable null until
 * it is set.
 */
package com.sytenia.launchers6;

import android.graphics.drawable.Drawable;

/**
 * Where one item of a folder preview is drawn: its top-left corner, its scale, its alpha (or
 * tint strength, as the preview style reads it) and its icon.
 */
final class PreviewItemState {
    float x;
    float y;
    float scale;
    int alpha;
    Drawable drawable;

    PreviewItemState(float x, float y, float scale, int alpha) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.alpha = alpha;
    }
}
