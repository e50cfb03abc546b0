package com.sytenia.launchers6;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The launcher's root view, holding the workspace and the dock.
 */
public class DragLayer extends FrameLayout {
    private final int[] tmpXY = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills r with the descendant's bounds in this layer's coordinates and returns the descendant's
     * total scale.
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        float[] pt = {0, 0};
        float scale = 1.0f;
        View view = descendant;
        ViewParent parent;
        while (true) {
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            pt[0] += view.getLeft() - (view == descendant ? 0 : view.getScrollX());
            pt[1] += view.getTop() - (view == descendant ? 0 : view.getScrollY());
            parent = view.getParent();
            if (!(parent instanceof View) || parent == this) {
                break;
            }
            view = (View) parent;
        }
        int left = Math.round(pt[0]);
        int top = Math.round(pt[1]);
        r.set(left, top, (int) (left + scale * descendant.getMeasuredWidth()),
                (int) (top + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    /** Fills r with the view's bounds in the window, moved into this layer's coordinates. */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        getLocationInWindow(tmpXY);
        int x = tmpXY[0];
        int y = tmpXY[1];
        v.getLocationInWindow(tmpXY);
        int left = tmpXY[0] - x;
        int top = tmpXY[1] - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }
}
