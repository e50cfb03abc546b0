/*
 * Callback for receiving a new insets rectangle when insets change.
 */
package com.sytenia.launchers6;

import android.graphics.Rect;

public interface RectListener {
    public void onInsetsChanged(Rect rect);
}
