/*
 * Pages are laid out one span apart along the paging axis and shown by scrolling the whole view,
 * so the scroll offset divided by the span gives the visible page. Touches go through a small
 * state machine: DOWN records the start and catches a running snap, a move past the slop along the
 * axis starts a drag, a larger move across it starts a gesture, and UP turns the drag's velocity
 * into a snap. Snaps run on the Scroller, which computeScroll steps each frame until
 * finishPageSwitch moves nextPage into currentPage. pageMoving makes the begin and end hooks fire
 * once per move.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Full-size pages side by side (one above the other when verticalLayout is set) that the finger
 * drags and that snap to a page when it lifts. The dock uses it as it is; PagedView adds the
 * page-transition effects for the workspace and the drawer.
 */
public class SnapPagedView extends ViewGroup {
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * A drag across the paging axis, such as a swipe up or down on a dock icon: no page moves and
     * the subclass takes the touches of the gesture. The next DOWN ends it.
     */
    protected static final int TOUCH_STATE_GESTURE = 5;

    /**
     * Means no snap is pending in nextPage.
     */
    private static final int INVALID_PAGE = -1;
    /**
     * Means no finger is tracked; the intercept path then ignores moves.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Upper bound for a snap's duration in ms; a snap over a full page span or more takes this
     * long.
     */
    private static final int PAGE_SNAP_DURATION = 550;
    /**
     * Lower bound for a snap's duration in ms, used even for a move of a few pixels.
     */
    private static final int MIN_SNAP_DURATION = 150;
    // dp per second
    private static final int MIN_FLING_VELOCITY = 400;

    /**
     * Pages stack top to bottom and scroll on Y instead of X; every axis choice in the class reads
     * this flag.
     */
    protected boolean verticalLayout;
    /** A fling on past the last page brings the first one, and back. */
    protected boolean loopPages;
    /** Whether the subclass loads the content of its pages itself; the dock's pages are filled from outside. */
    protected boolean contentRefreshable = true;
    protected boolean fadeInAdjacentScreens = true;
    /** Whether a drag across the paging axis starts TOUCH_STATE_GESTURE. */
    protected boolean gestureTouchEnabled = true;
    /**
     * Page at rest; clampPage keeps it within 0 to childCount - 1 whenever it is set, and onLayout
     * clamps it again once pages are gone.
     */
    protected int currentPage;
    /**
     * One of the TOUCH_STATE values; anything other than REST makes onInterceptTouchEvent take the
     * events away from the children.
     */
    protected int touchState = TOUCH_STATE_REST;
    /**
     * Distance in pixels the finger must travel before a drag or a gesture starts, taken from
     * ViewConfiguration.
     */
    protected int touchSlop;

    /**
     * Target of the running snap, or INVALID_PAGE; currentPage changes only once the snap
     * finishes.
     */
    private int nextPage = INVALID_PAGE;
    private Scroller scroller;
    /**
     * Shared with the Scroller, so snapToPage can set its tension before each scroll.
     */
    private OvershootInterpolator scrollInterpolator;
    /**
     * Obtained on the first event of a touch and recycled at its end.
     */
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int activePointerId = INVALID_POINTER;
    /**
     * Where the tracked pointer went down; the drag and gesture thresholds are measured from here.
     */
    private float downMotionX;
    private float downMotionY;
    /**
     * Last position on the paging axis; each MOVE scrolls by the change from it.
     */
    private float lastMotion;
    /**
     * Scroll offset the drag has reached, kept as a float so sub-pixel moves add up instead of
     * being lost to int rounding.
     */
    private float touchScroll;
    /**
     * Guards the begin and end hooks so each fires once per move, however many drags and snaps
     * follow one another.
     */
    private boolean pageMoving;

    public SnapPagedView(Context context) {
        this(context, null);
    }

    public SnapPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPagedView();
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected void initPagedView() {
        scrollInterpolator = new OvershootInterpolator();
        scroller = new Scroller(getContext(), scrollInterpolator);
        currentPage = 0;
        nextPage = INVALID_PAGE;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Density 2.0 gives 800 px per second; a release slower than this goes to the nearest page
        // instead of flinging.
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /** Shows the page at once, without animation. */
    public void setCurrentPage(int page) {
        // A running snap is dropped without completing, so its nextPage never takes effect.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextPage = INVALID_PAGE;
        // With no pages this gives 0: min(page, -1) is -1, then max(0, -1) is 0.
        currentPage = clampPage(page);
        scrollToPage(currentPage);
        // While a finger is down, the end hook waits until the touch is over.
        if (touchState == TOUCH_STATE_REST) {
            pageEndMoving();
        }
        invalidate();
    }

    /** Scrolls to the page with an animation that eases out. */
    public void snapToScreen(int page) {
        snapToPage(page, false);
    }

    /**
     * settle: a fling ends with an overshoot, smaller the more pages it crosses.
     */
    private void snapToPage(int page, boolean settle) {
        page = clampPage(page);
        if (settle) {
            // Tension is the number of pages crossed: a fling from page 1 to page 3 sets 2.
            scrollInterpolator.setTension(Math.abs(page - currentPage));
        } else {
            scrollInterpolator.resetTension();
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextPage = page;
        int span = pageSpan();
        int start = currentScroll();
        // Span 1080, scroll 1300 and page 2 give delta 2160 - 1300 = 860.
        int delta = page * span - start;
        if (delta == 0) {
            // Already in place: the switch is finished at once and no begin hook fires.
            finishPageSwitch();
            return;
        }
        pageBeginMoving();
        // Time grows with distance: 860 of 1080 gives 550 * 860 / 1080 = 437 ms, inside the 150 to
        // 550 bounds; max(1, span) avoids dividing by zero before the first measure.
        int duration = Math.max(MIN_SNAP_DURATION,
                Math.min(PAGE_SNAP_DURATION, PAGE_SNAP_DURATION * Math.abs(delta) / Math.max(1, span)));
        if (verticalLayout) {
            scroller.startScroll(0, start, 0, delta, duration);
        } else {
            scroller.startScroll(start, 0, delta, 0, duration);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Asks for another frame while the Scroller still moves; each frame draws one step.
            postInvalidateOnAnimation();
        } else if (nextPage != INVALID_PAGE) {
            // The first frame after the scroll ends commits the pending snap.
            finishPageSwitch();
        }
    }

    private void finishPageSwitch() {
        if (nextPage != INVALID_PAGE) {
            // Clamped again in case the page count dropped while the snap ran.
            currentPage = clampPage(nextPage);
            nextPage = INVALID_PAGE;
        }
        // If a finger is still down, the pages still count as moving, so the end hook waits.
        if (touchState == TOUCH_STATE_REST) {
            pageEndMoving();
        }
    }

    /** Ends a running snap where it was going. */
    private void completeScroll() {
        if (!scroller.isFinished()) {
            // abortAnimation puts the Scroller's current position at its end, so the scroll below
            // lands on the target page at once.
            scroller.abortAnimation();
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
        finishPageSwitch();
    }

    private void pageBeginMoving() {
        if (!pageMoving) {
            pageMoving = true;
            onPageBeginMoving();
        }
    }

    private void pageEndMoving() {
        if (pageMoving) {
            pageMoving = false;
            onPageEndMoving();
        }
    }

    /** Pages start to move (a drag or a snap); a long press held on the current page is dropped. */
    protected void onPageBeginMoving() {
        cancelCurrentPageLongPress();
    }

    /** Pages rest on currentPage again; for subclasses. */
    protected void onPageEndMoving() {
    }

    protected void cancelCurrentPageLongPress() {
        // Null when currentPage is past the last page, for example with no pages.
        View page = getPageAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    /** Enables or disables the item views on all pages, e.g. while the pages move. */
    protected void setPageItemsEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            if (page instanceof ViewGroup) {
                // Recurses through all nested views, not just the page's direct children.
                setDescendantsEnabled((ViewGroup) page, enabled);
            }
        }
    }

    private static void setDescendantsEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A container is set before its own children are.
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setDescendantsEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /** Removes the items of one page; the page stays. */
    public void clearScreen(int screen) {
        View page = getPageAt(screen);
        // removeAllViewsInLayout removes the items without the requestLayout that removeAllViews
        // would make.
        if (page instanceof ViewGroup) {
            ((ViewGroup) page).removeAllViewsInLayout();
        }
    }

    private int clampPage(int page) {
        // With 5 pages, -1 gives 0 and 7 gives 4.
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    private int pageSpan() {
        // Measured size, so it is 0 until the first measure pass.
        return verticalLayout ? getMeasuredHeight() : getMeasuredWidth();
    }

    private int currentScroll() {
        return verticalLayout ? getScrollY() : getScrollX();
    }

    private void scrollToPage(int page) {
        // Page 3 of a view 1080 wide sits at scroll 3240.
        int offset = page * pageSpan();
        if (verticalLayout) {
            scrollTo(0, offset);
        } else {
            scrollTo(offset, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            ViewGroup.LayoutParams lp = page.getLayoutParams();
            // Each page gets the parent's spec less the padding; a MATCH_PARENT page under an
            // exact spec gets exactly the size inside the padding.
            page.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            maxWidth = Math.max(maxWidth, page.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, page.getMeasuredHeight());
        }
        // Sized to the largest page plus the padding, within what the parent allows.
        setMeasuredDimension(resolveSize(maxWidth + horizontalPadding, widthMeasureSpec),
                resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = pageSpan();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Page i starts i spans along the axis: page 2 of a view 1080 wide starts at 2160 plus
            // the left padding.
            int left = getPaddingLeft() + (verticalLayout ? 0 : i * span);
            int top = getPaddingTop() + (verticalLayout ? i * span : 0);
            page.layout(left, top, left + page.getMeasuredWidth(), top + page.getMeasuredHeight());
        }
        // Keeps the current page in view after a size change or when pages come and go.
        if (scroller.isFinished() && touchState != TOUCH_STATE_SCROLLING && getChildCount() > 0) {
            currentPage = clampPage(currentPage);
            scrollToPage(currentPage);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children's pressed state is delayed briefly, so a touch that turns into a drag does not
        // show a pressed icon first.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to page, so touches get the default handling.
        if (getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        // Every event of the touch feeds the tracker, including those seen only here.
        acquireVelocityTracker(ev);
        int action = ev.getActionMasked();
        // Once dragging, moves are taken without any further checks.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    determineTouchStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // A state other than REST means a drag or a gesture began, so the children get a CANCEL
        // and onTouchEvent receives the rest of the touch.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // The tracked pointer may be gone; index -1 skips this move.
                    int index = ev.findPointerIndex(activePointerId);
                    if (index != -1) {
                        float position = verticalLayout ? ev.getY(index) : ev.getX(index);
                        // A finger moving left lowers the position, so the scroll grows and the
                        // next page comes in.
                        touchScroll += lastMotion - position;
                        lastMotion = position;
                        // Kept between the first and last page, so a drag never pulls past either
                        // end, even with loopPages.
                        touchScroll = Math.max(0, Math.min(touchScroll, (getChildCount() - 1) * pageSpan()));
                        if (verticalLayout) {
                            scrollTo(0, (int) touchScroll);
                        } else {
                            scrollTo((int) touchScroll, 0);
                        }
                    }
                } else if (touchState == TOUCH_STATE_REST) {
                    determineTouchStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // Velocity in pixels per second, capped at the system's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = verticalLayout ? velocityTracker.getYVelocity(activePointerId)
                            : velocityTracker.getXVelocity(activePointerId);
                    // Set to REST before the snap so finishPageSwitch can fire the end hook when
                    // the snap completes.
                    touchState = TOUCH_STATE_REST;
                    snapAfterDrag(velocity);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    touchState = TOUCH_STATE_REST;
                    // A cancelled drag snaps to the page that shows most, as a slow release would.
                    snapAfterDrag(0);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Always consumes the event, so this view keeps getting the rest of the touch.
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downMotionX = ev.getX();
        downMotionY = ev.getY();
        lastMotion = verticalLayout ? downMotionY : downMotionX;
        activePointerId = ev.getPointerId(0);
        // A finger landing on gliding pages catches them, unless they are nearly in place.
        int remaining = verticalLayout ? scroller.getFinalY() - scroller.getCurrY()
                : scroller.getFinalX() - scroller.getCurrX();
        // With a slop of 16, a snap that has 10 px left is finished at once and the touch starts
        // from rest.
        if (scroller.isFinished() || Math.abs(remaining) < touchSlop) {
            touchState = TOUCH_STATE_REST;
            completeScroll();
        } else {
            // The glide stops where it is and the drag carries on from there, with no pending
            // target.
            scroller.abortAnimation();
            nextPage = INVALID_PAGE;
            touchScroll = currentScroll();
            touchState = TOUCH_STATE_SCROLLING;
        }
    }

    private void endTouch() {
        touchState = TOUCH_STATE_REST;
        activePointerId = INVALID_POINTER;
        // Recycled back to the pool; acquireVelocityTracker obtains a new one on the next event.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void determineTouchStart(MotionEvent ev) {
        determineScrollingStart(ev);
        // A gesture is checked only when paging did not start, so paging wins a diagonal move that
        // passes the slop on both axes.
        if (touchState == TOUCH_STATE_REST && gestureTouchEnabled) {
            determineGestureStart(ev);
        }
    }

    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0F);
    }

    /**
     * Starts dragging the pages once the finger has moved along the paging axis by more than
     * touchSlop times touchSlopScale.
     */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        int index = ev.findPointerIndex(activePointerId);
        if (index == -1) {
            return;
        }
        float position = verticalLayout ? ev.getY(index) : ev.getX(index);
        float moved = Math.abs(position - (verticalLayout ? downMotionY : downMotionX));
        // A slop of 16 and a scale of 1.5 make the finger move more than 24 px.
        if (moved > Math.round(touchSlopScale * touchSlop)) {
            touchState = TOUCH_STATE_SCROLLING;
            lastMotion = position;
            // The drag starts from the current scroll and lastMotion restarts here, so the pages
            // do not jump by the slop distance.
            touchScroll = currentScroll();
            pageBeginMoving();
        }
    }

    private void determineGestureStart(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (index == -1) {
            return;
        }
        float dx = Math.abs(ev.getX(index) - downMotionX);
        float dy = Math.abs(ev.getY(index) - downMotionY);
        float across = verticalLayout ? dx : dy;
        float along = verticalLayout ? dy : dx;
        // The move must pass the slop and be larger than the move along the axis: 30 px across
        // with 10 along starts a gesture.
        if (across > touchSlop && across > along) {
            touchState = TOUCH_STATE_GESTURE;
            // Once the gesture starts, a pending long press on the current page is dropped.
            cancelCurrentPageLongPress();
        }
    }

    /**
     * A fling goes on to the next page in its direction; a slow release goes to the page that
     * shows most.
     */
    private void snapAfterDrag(float velocity) {
        int span = pageSpan();
        // Before the first measure there is no page size, so no snap happens.
        if (span == 0) {
            return;
        }
        // Scroll 1300 with span 1080 gives 1.2.
        float position = (float) currentScroll() / span;
        // Fast release: at 1.2, a negative velocity goes to ceil, page 2, and a positive one to
        // floor, page 1.
        if (Math.abs(velocity) > minFlingVelocity) {
            // A finger moving left (or up) brings the next page.
            int page = velocity < 0 ? (int) Math.ceil(position) : (int) Math.floor(position);
            // With loopPages, flinging on from the last page goes to page 0, and flinging back
            // from page 0 goes to the last page.
            if (loopPages && (velocity < 0 ? position >= getChildCount() - 1 : position <= 0)) {
                page = velocity < 0 ? 0 : getChildCount() - 1;
            }
            snapToPage(page, true);
        } else {
            // Slow release: 1.2 rounds to page 1 and 1.5 rounds to page 2.
            snapToPage(Math.round(position), false);
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            // The other of the first two pointers takes over; the tracker is cleared so the lifted
            // finger's motion does not count in the fling.
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            downMotionX = ev.getX(newIndex);
            downMotionY = ev.getY(newIndex);
            // lastMotion moves to the new finger, so the scroll does not jump by the distance
            // between the fingers.
            lastMotion = verticalLayout ? downMotionY : downMotionX;
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Pages must carry HotseatLayoutParams; on addView, other params are converted by
        // generateLayoutParams.
        return p instanceof HotseatLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A page added without params fills the view.
        return new HotseatLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new HotseatLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new HotseatLayoutParams(p);
    }
}
