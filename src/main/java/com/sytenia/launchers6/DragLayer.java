/*
 * Root frame that maps child views into its own coordinates and routes touches between an open
 * folder, the drag controller and the view waiting on a long press. Touch interception runs first:
 * a down outside the open folder closes it. Otherwise the drag controller is asked, and the press
 * owner set by setTouchOwner is cancelled once the touch is dragged, moves past the slop or ends.
 * Drags take touches only after setDragController has run. animateView hands the work of each
 * frame to a DropAnimationListener.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * The launcher's root view, holding the workspace and the dock.
 */
public class DragLayer extends FrameLayout {
    /**
     * Scratch buffer for window locations, reused by getViewRectRelativeToSelf so no array is made
     * per call; each call overwrites it.
     */
    private final int[] tmpXY = new int[2];
    /** animateView's end style: the animated view is taken out of the layer at the end. */
    static final int ANIMATION_END_DISAPPEAR = 0;
    private final Rect tmpRect = new Rect();
    private DragController dragController;
    /**
     * Cleared right after its pending press is cancelled, so cancelPendingPress runs at most once
     * for each owner set.
     */
    private DragSource touchOwner;
    private final int touchSlop;
    private float downX;
    private float downY;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled slop from ViewConfiguration: a move farther than this many pixels from the down
        // point counts as a move, not a press.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Fills r with the descendant's bounds in this layer's coordinates and returns the descendant's
     * total scale.
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        // Walks from the descendant up to this layer and carries the descendant's origin into each
        // ancestor's coordinates in turn. Example: a descendant at left 10, top 20 inside an
        // unscrolled, untransformed child of this layer at left 100, top 50 ends at (110, 70).
        float[] pt = {0, 0};
        float scale = 1.0f;
        View view = descendant;
        ViewParent parent;
        while (true) {
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            // Ancestors' scroll shifts their content, so it is subtracted; the descendant's own
            // scroll moves only its content, not its box, so it is left out.
            pt[0] += view.getLeft() - (view == descendant ? 0 : view.getScrollX());
            pt[1] += view.getTop() - (view == descendant ? 0 : view.getScrollY());
            parent = view.getParent();
            // Stops at this layer; if the view is not inside this layer, the walk runs to the top
            // of the hierarchy instead.
            if (!(parent instanceof View) || parent == this) {
                break;
            }
            view = (View) parent;
        }
        int left = Math.round(pt[0]);
        int top = Math.round(pt[1]);
        // Width and height are the measured size times the product of the X scales along the
        // chain; e.g. a 100x80 view under a total scale of 0.5 gives 50x40.
        r.set(left, top, (int) (left + scale * descendant.getMeasuredWidth()),
                (int) (top + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    /** Fills r with the view's bounds in the window, moved into this layer's coordinates. */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        // Both locations are in the window, so their difference places v relative to this layer;
        // e.g. the layer at (0, 75) and v at (40, 300) give left 40, top 225. No scale is applied
        // to the size.
        getLocationInWindow(tmpXY);
        int x = tmpXY[0];
        int y = tmpXY[1];
        v.getLocationInWindow(tmpXY);
        int left = tmpXY[0] - x;
        int top = tmpXY[1] - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /** The view watching the current touch for a long press of its own. */
    public void setTouchOwner(DragSource owner) {
        touchOwner = owner;
    }

    /** The folder whose panel is open over the launcher, or null. */
    Folder getOpenFolder() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Folder) {
                return (Folder) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A touch down outside an open folder closes the folder and goes no further. While an item is
     * dragged, the drag takes the touch. The view watching the touch for a long press drops it when
     * the drag takes the touch, the finger moves away or the touch ends.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked before the drag controller sees the event. Returning true sends the rest of this
        // gesture to this layer's onTouchEvent and skips the steps below for this down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Folder folder = getOpenFolder();
            if (folder != null) {
                getDescendantRectRelativeToSelf(folder, tmpRect);
                if (!tmpRect.contains((int) ev.getX(), (int) ev.getY())) {
                    folder.close();
                    return true;
                }
            }
        }
        boolean dragging = dragController != null && dragController.onInterceptTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // With a slop of 8, a move of 6 right and 6 down is 8.49 from the down point and counts as
        // moved.
        boolean moved = action == MotionEvent.ACTION_MOVE && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
        if ((dragging || moved || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchOwner != null) {
            // a touch taken by a drag, moved (a page scroll or swipe) or ended is no long press of the view that owned it
            touchOwner.cancelPendingPress();
            touchOwner = null;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the view (which sits at this layer's top-left corner) from the place of from to that of
     * to, scaling it to the final scale and fading it to the final alpha. At the end it leaves the
     * layer if the end style says so, the anchor view (if any) shows, and onComplete runs.
     */
    public void animateView(DragView view, Rect from, Rect to, float finalAlpha, float finalScaleX, float finalScaleY,
            int duration, Interpolator motionInterpolator, Interpolator alphaInterpolator, Runnable onComplete,
            int animationEndStyle, View anchor) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // The listener copies from and to, so the caller may reuse its rectangles once this
        // returns.
        DropAnimationListener listener = new DropAnimationListener(this, view, from, to, finalAlpha, finalScaleX,
                finalScaleY, motionInterpolator, alphaInterpolator, onComplete, animationEndStyle, anchor);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        // holds the first frame until the layer has drawn, so the drop does not jump
        new AnimationSmoother(animator, this);
        animator.start();
    }
}
