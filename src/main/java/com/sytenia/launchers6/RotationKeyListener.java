/*
 * Forwards every key event on a view to KeyHandler's rotation-key handling and returns whether it
 * was consumed.
 */
package com.sytenia.launchers6;

import android.view.KeyEvent;
import android.view.View;

final class RotationKeyListener implements View.OnKeyListener {
    RotationKeyListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return KeyHandler.handleRotationKeyEvent(view, keyCode, event);
    }
}
