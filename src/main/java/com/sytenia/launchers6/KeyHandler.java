package com.sytenia.launchers6;

import android.view.KeyEvent;
import android.view.View;

/**
 * Arrow-key navigation on the desktop and in the dock.
 */
final class KeyHandler {
    private KeyHandler() {
    }

    /**
     * On an item view: an arrow moves the focus to the nearest item in that direction on the
     * same page. Returns whether the key was used.
     */
    static boolean handleContextKeyEvent(View v, int keyCode, KeyEvent e) {
        if (e.getAction() != KeyEvent.ACTION_DOWN || !(v.getParent() instanceof ShortcutsContainer)) {
            return false;
        }
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dx = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dx = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dy = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dy = 1;
                break;
            default:
                return false;
        }
        ShortcutsContainer container = (ShortcutsContainer) v.getParent();
        CellLayout.LayoutParams from = (CellLayout.LayoutParams) v.getLayoutParams();
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            CellLayout.LayoutParams to = (CellLayout.LayoutParams) child.getLayoutParams();
            int along = dx != 0 ? (to.cellX - from.cellX) * dx : (to.cellY - from.cellY) * dy;
            int across = dx != 0 ? Math.abs(to.cellY - from.cellY) : Math.abs(to.cellX - from.cellX);
            if (child == v || along <= 0 || !child.isFocusable()) {
                continue;
            }
            // A step across the arrow's direction counts as much as two along it.
            int distance = along + 2 * across;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest != null && nearest.requestFocus();
    }

    /**
     * On the dock: the arrows along the dock's axis, which turns with the screen when the dock is
     * transposed, go to the previous or next dock page. Returns whether the key was used.
     */
    static boolean handleRotationKeyEvent(View v, int keyCode, KeyEvent e) {
        if (e.getAction() != KeyEvent.ACTION_DOWN || !(v instanceof Hotseat)) {
            return false;
        }
        Hotseat hotseat = (Hotseat) v;
        boolean vertical = hotseat.isTransposed();
        int step;
        if (keyCode == (vertical ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_LEFT)) {
            step = -1;
        } else if (keyCode == (vertical ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT)) {
            step = 1;
        } else {
            return false;
        }
        int page = hotseat.getCurrentPage() + step;
        if (page < 0 || page >= hotseat.getChildCount()) {
            return false;
        }
        hotseat.snapToScreen(page);
        return true;
    }
}
