package com.so.draggablegridviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.sytenia.launchers6.GridProfile;

/**
 * The adapter's items in pages of a grid (the drawer's columns and rows) side by side. A swipe
 * turns the page; a long press on an item lifts it, and it follows the finger, the others making
 * room where it would land, the page turning when it is held at the left or right edge. Where it
 * is let go, the move is reported to the OnItemMoveListener, which changes the adapter.
 */
public class DraggableGridViewPager extends ViewGroup {
    /** Told when a page is settled on. */
    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }

    public interface OnItemClickListener {
        void onItemClick(DraggableGridViewPager parent, View view, int position);
    }

    /** Returns true when it handled the long press itself; otherwise the item is dragged. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(DraggableGridViewPager parent, View view, int position);
    }

    private static final int SNAP_DURATION = 300;
    /** How long an item held at the left or right edge waits before the page turns. */
    private static final int EDGE_DELAY = 600;
    private static final float DRAG_SCALE = 1.2f;

    private ListAdapter adapter;
    private final PagerDataObserver dataObserver = new PagerDataObserver(this);
    private OnPageChangeListener pageChangeListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemMoveListener itemMoveListener;

    private final int colCount;
    private final int rowCount;
    private int cellWidth;
    private int cellHeight;
    private int currentPage;
    private final Scroller scroller;
    private final int touchSlop;
    private final int edgeSize;

    /** Whether an item is being dragged. */
    boolean isDragging;
    private boolean scrolling;
    private boolean edgePending;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int dragStartScrollX;
    private int pressedIndex = -1;
    private int dragIndex = -1;
    private int targetIndex = -1;
    private int edgeDirection;
    private final Runnable longPressRunnable = new LongPressRunnable(this);
    private final Runnable edgeRunnable = new EdgePageTurnRunnable(this);

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridProfile grid = GridProfile.getInstance(context);
        colCount = Math.max(1, (int) grid.numColumns);
        rowCount = Math.max(1, (int) grid.numRows);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = Math.round(24 * getResources().getDisplayMetrics().density);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataSetChanged();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        itemMoveListener = listener;
    }

    public int getPageCount() {
        int pageSize = colCount * rowCount;
        return Math.max(1, (getChildCount() + pageSize - 1) / pageSize);
    }

    public int getCurrentItem() {
        return currentPage;
    }

    /** Shows the page, sliding to it if smooth. */
    public void setCurrentItem(int page, boolean smooth) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        int dx = page * getWidth() - getScrollX();
        if (smooth && dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
            invalidate();
        } else {
            scroller.abortAnimation();
            scrollTo(page * getWidth(), 0);
        }
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(page);
            }
        }
    }

    /** The adapter's items changed: makes the item views anew. */
    static void onItemsChanged(DraggableGridViewPager pager) {
        pager.dataSetChanged();
    }

    /** The finger stayed down on an item: see triggerLongPress. */
    static void onLongPressTimeout(DraggableGridViewPager pager) {
        pager.triggerLongPress();
    }

    /** The dragged item waits at an edge: see turnPageAtEdge. */
    static void onEdgeTimeout(DraggableGridViewPager pager) {
        pager.turnPageAtEdge();
    }

    /** The pages moved under the dragged item: see onDragMoved. */
    static void onPagesMoved(DraggableGridViewPager pager) {
        pager.onDragMoved();
    }

    private void dataSetChanged() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
        if (currentPage >= getPageCount()) {
            setCurrentItem(getPageCount() - 1, false);
        }
        requestLayout();
    }

    /** The slot of the child: its own, or the one it moves to to make room for the dragged item. */
    private int slotOf(int child) {
        if (!isDragging || targetIndex == -1 || child == dragIndex) {
            return child;
        }
        if (dragIndex < targetIndex && child > dragIndex && child <= targetIndex) {
            return child - 1;
        }
        if (dragIndex > targetIndex && child >= targetIndex && child < dragIndex) {
            return child + 1;
        }
        return child;
    }

    /** The slot under the point (x in page content, y in the view), or -1 if none. */
    private int slotAt(float x, float y) {
        int width = getWidth();
        if (width == 0 || cellWidth == 0 || cellHeight == 0 || x < 0) {
            return -1;
        }
        int page = (int) (x / width);
        int col = (int) ((x - page * width - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / cellHeight);
        if (col < 0 || col >= colCount || row < 0 || row >= rowCount) {
            return -1;
        }
        int slot = page * colCount * rowCount + row * colCount + col;
        return slot < getChildCount() ? slot : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / colCount;
        cellHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()) / rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageSize = colCount * rowCount;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // the dragged item keeps its own slot and follows the finger by translation
            int slot = i == dragIndex ? i : slotOf(i);
            int page = slot / pageSize;
            int left = page * width + getPaddingLeft() + (slot % pageSize % colCount) * cellWidth;
            int top = getPaddingTop() + (slot % pageSize / colCount) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        if (!isDragging && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // the dragged item is drawn over the others
        if (dragIndex == -1 || dragIndex >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return dragIndex;
        }
        return i >= dragIndex ? i + 1 : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the pager reads every touch itself: items are pressed, dragged and paged here
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = x;
                downY = lastY = y;
                scrolling = false;
                pressedIndex = slotAt(x + getScrollX(), y);
                if (pressedIndex != -1) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    lastX = x;
                    lastY = y;
                    updateDragViewPosition();
                    onDragMoved();
                    checkEdge();
                } else {
                    if (!scrolling && Math.abs(x - downX) > touchSlop) {
                        scrolling = true;
                        removeCallbacks(longPressRunnable);
                    }
                    if (!scrolling && Math.abs(y - downY) > touchSlop) {
                        removeCallbacks(longPressRunnable);
                        pressedIndex = -1;
                    }
                    if (scrolling) {
                        int maxScroll = (getPageCount() - 1) * getWidth();
                        scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - x)), 0);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (isDragging) {
                    endDrag();
                } else if (scrolling) {
                    snapAfterScroll();
                } else if (pressedIndex != -1 && itemClickListener != null) {
                    itemClickListener.onItemClick(this, getChildAt(pressedIndex), pressedIndex);
                }
                pressedIndex = -1;
                scrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (isDragging) {
                    endDrag();
                } else if (scrolling) {
                    snapAfterScroll();
                }
                pressedIndex = -1;
                scrolling = false;
                break;
        }
        return true;
    }

    /** A swipe of a quarter page or more goes on to the next page in its direction. */
    private void snapAfterScroll() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        float moved = (float) (getScrollX() - currentPage * width) / width;
        int page = currentPage;
        if (moved > 0.25f) {
            page++;
        } else if (moved < -0.25f) {
            page--;
        }
        setCurrentItem(page, true);
    }

    /** The long press of the pressed item: the listener may take it, or else the item is dragged. */
    private void triggerLongPress() {
        if (pressedIndex == -1 || scrolling || isDragging) {
            return;
        }
        View view = getChildAt(pressedIndex);
        if (itemLongClickListener != null && itemLongClickListener.onItemLongClick(this, view, pressedIndex)) {
            return;
        }
        isDragging = true;
        dragIndex = pressedIndex;
        targetIndex = pressedIndex;
        dragStartScrollX = getScrollX();
        view.setScaleX(DRAG_SCALE);
        view.setScaleY(DRAG_SCALE);
        view.setAlpha(0.8f);
        invalidate();
    }

    private void updateDragViewPosition() {
        View view = getChildAt(dragIndex);
        view.setTranslationX(lastX - downX + getScrollX() - dragStartScrollX);
        view.setTranslationY(lastY - downY);
    }

    /** The others make room for the dragged item where it would land now. */
    private void onDragMoved() {
        int slot = slotAt(lastX + getScrollX(), lastY);
        if (slot != -1 && slot != targetIndex) {
            targetIndex = slot;
            requestLayout();
        }
    }

    /** Waits to turn the page while the dragged item is held at the left or right edge. */
    private void checkEdge() {
        if (lastX < edgeSize) {
            edgeDirection = -1;
        } else if (lastX > getWidth() - edgeSize) {
            edgeDirection = 1;
        } else {
            edgeDirection = 0;
        }
        if (edgeDirection == 0) {
            removeCallbacks(edgeRunnable);
            edgePending = false;
        } else if (!edgePending) {
            edgePending = true;
            postDelayed(edgeRunnable, EDGE_DELAY);
        }
    }

    /** Turns the page toward the edge the dragged item is held at, and waits for the next turn. */
    private void turnPageAtEdge() {
        edgePending = false;
        if (edgeDirection == 0) {
            return;
        }
        int page = currentPage + edgeDirection;
        if (page >= 0 && page < getPageCount()) {
            setCurrentItem(page, true);
            edgePending = true;
            postDelayed(edgeRunnable, EDGE_DELAY);
        }
    }

    private void endDrag() {
        removeCallbacks(edgeRunnable);
        edgePending = false;
        View view = getChildAt(dragIndex);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        int from = dragIndex;
        int to = targetIndex;
        isDragging = false;
        dragIndex = -1;
        targetIndex = -1;
        requestLayout();
        if (from != to && itemMoveListener != null) {
            itemMoveListener.onItemMoved(from, to);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (isDragging) {
                updateDragViewPosition();
                onDragMoved();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(longPressRunnable);
        removeCallbacks(edgeRunnable);
        super.onDetachedFromWindow();
    }
}
