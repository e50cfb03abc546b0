/*
 * Lets the drag layer cancel a view's pending long press once the touch goes elsewhere.
 */
package com.sytenia.launchers6;

/**
 * A view that starts drags from a long press of its own. Once a drag has taken the touch, the
 * drag layer tells the view that owned it to drop its pending long press.
 */
public interface DragSource {
    void cancelPendingPress();
}
