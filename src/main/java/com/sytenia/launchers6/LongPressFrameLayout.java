/*
 * Base frame layout for drag sources that watches touches for a long press. A DOWN seen while
 * intercepting posts the long-press check and makes this view the drag layer's touch owner, and UP
 * or CANCEL cancels the check. Once the long press has fired, the next intercepted event is taken
 * from the children.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class LongPressFrameLayout extends FrameLayout implements DragSource {
    private DragLayer dragLayer;
    private LongPressHelper longPressHelper = new LongPressHelper(this);

    public LongPressFrameLayout(Context context) {
        super(context);
        // The context must be a Launcher; any other Context throws ClassCastException here.
        this.dragLayer = ((Launcher) context).getDragLayer();
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.longPressHelper.hasPerformedLongPress()) {
            this.longPressHelper.cancelLongPress();
            // Returning true takes the rest of the gesture away from the children after a long
            // press.
            return true;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.longPressHelper.postCheckForLongPress();
                this.dragLayer.setTouchOwner(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.longPressHelper.cancelLongPress();
                break;
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.longPressHelper.cancelLongPress();
                break;
        }
        return false;
    }

    public void cancelLongPress() {
        super.cancelLongPress();
        this.longPressHelper.cancelLongPress();
    }

    @Override
    public final void cancelPendingPress() {
        this.longPressHelper.cancelLongPress();
    }

    public int getDescendantFocusability() {
        // Children never receive focus.
        return FOCUS_BLOCK_DESCENDANTS;
    }
}
