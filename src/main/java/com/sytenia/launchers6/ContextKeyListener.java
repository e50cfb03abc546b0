/*
 * Forwards every key event on a view to KeyHandler's context-key handling and returns whether it
 * was consumed.
 */
package com.sytenia.launchers6;

import android.view.KeyEvent;
import android.view.View;

final class ContextKeyListener implements View.OnKeyListener {
    ContextKeyListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return KeyHandler.handleContextKeyEvent(view, keyCode, event);
    }
}
