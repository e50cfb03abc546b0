/*
 * Lays out a page of the home screen as a grid of countX by countY cells and draws its extras.
 * onMeasure splits the padded content area into equal cells and gives the whole area to the single
 * ShortcutsContainer child, which holds every item view. addViewToCellLayout rejects placements
 * that fall off the grid and applies the label and icon size settings to icon views. getItemAt
 * maps a cell back to the view covering it. A touch down is never taken here:
 * onInterceptTouchEvent only records which visible item lies under the finger. onDraw paints the
 * page outline at backgroundAlpha and then the folder accept rings, all beneath the item views.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;

/**
 * One page of the desktop or the dock: a grid of countX by countY cells. Item views sit in its
 * single ShortcutsContainer child and carry CellLayout.LayoutParams.
 */
public class CellLayout extends ViewGroup {
    /** Dock pages only: 1000 + 100 * page, set by Hotseat.setLayoutCount. */
    public int hotseatScreenId;
    /**
     * Starts at the desktop size from GridProfile; setGridSize replaces it, as dock pages do.
     */
    private int countX;
    private int countY;
    /**
     * Valid only after onMeasure; it stays 0 before the first measure or when the matching count
     * is 0.
     */
    private int cellWidth;
    private int cellHeight;
    private boolean isHotseat;
    private final ShortcutsContainer shortcuts;
    /**
     * One holder reused for every touch down; only its view field is rewritten, so callers always
     * read the latest touch.
     */
    private final HotseatItemHolder lastTouchedItem = new HotseatItemHolder();
    /**
     * Scratch rectangle reused for each child's hit test, so a touch down allocates nothing.
     */
    private final Rect hitRect = new Rect();
    private final Drawable background;
    /**
     * Starts at 0, so the outline stays undrawn until setBackgroundAlpha raises it.
     */
    private float backgroundAlpha;
    /** Accept rings of folder icons on this page that a dragged item is held over. */
    private final ArrayList folderAccepts = new ArrayList();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default; without this the outline and the accept rings would
        // never be painted.
        setWillNotDraw(false);
        // the desktop grid chosen in the settings; the dock sets its own size
        GridProfile grid = GridProfile.getInstance(context);
        countX = grid.desktopColumns;
        countY = grid.desktopRows;
        background = context.getResources().getDrawable(R.drawable.page_background);
        // The container is the only direct child; onMeasure and onLayout size and place just this
        // view.
        shortcuts = new ShortcutsContainer(context, this);
        addView(shortcuts);
    }

    /** Makes this page a dock page: its icons show no title. */
    public void setupAsHotseat() {
        isHotseat = true;
    }

    /**
     * Calls requestLayout so that onMeasure recomputes cellWidth and cellHeight for the new
     * counts; views already placed are not checked against the new size.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    public int getCountY() {
        return countY;
    }

    public int getCountX() {
        return countX;
    }

    /** The item view at the cell (shown or not), or null. */
    View getItemAt(int cellX, int cellY) {
        // Linear scan in child order that returns the first view whose span rectangle covers the
        // cell, hidden views included. An item at (1,0) with span 2x1 covers (1,0) and (2,0), so
        // asking for (2,0) returns it.
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            View child = shortcuts.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.spanX && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    /** Draws the folder's accept ring behind its icon until hideFolderAccept. */
    public void showFolderAccept(FolderAcceptRing ring) {
        // The contains check keeps a ring in the list at most once, so showing it twice still
        // draws it once and a single hide removes it.
        if (!folderAccepts.contains(ring)) {
            folderAccepts.add(ring);
        }
        invalidate();
    }

    void hideFolderAccept(FolderAcceptRing ring) {
        folderAccepts.remove(ring);
        invalidate();
    }

    final int getCellWidth() {
        return cellWidth;
    }

    final int getCellHeight() {
        return cellHeight;
    }

    public ShortcutsContainer getShortcutsContainer() {
        return shortcuts;
    }

    /**
     * Adds an item view at its cell. Returns false, adding nothing, when the cell lies outside the
     * grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params) {
        // Span bounds check: with countX 4, an item at cellX 3 with spanX 2 reaches column 5 (3 +
        // 2 > 4) and is rejected.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.spanX > countX
                || params.cellY + params.spanY > countY) {
            return false;
        }
        if (child instanceof BubbleTextView) {
            // dock icons have no labels; desktop ones as the settings' icon label option says ("0" hides)
            ((BubbleTextView) child).setTextVisibility(!isHotseat && !"0".equals(GestureSettings.getIconLabelOption(getContext())));
            // dock icons take the dock scale; desktop ones the desktop size (6 is normal) and scale
            ((BubbleTextView) child).setIconScale(isHotseat ? GestureSettings.getHotseatIconScale(getContext())
                    : GestureSettings.getDesktopIconSize(getContext()) / 6f * GestureSettings.getDesktopIconScale(getContext()));
        }
        child.setId(childId);
        // An index of -1 appends the view, which puts it last in draw order and first in the
        // reverse scan of onInterceptTouchEvent.
        shortcuts.addView(child, index, params);
        return true;
    }

    /**
     * The item under the last touch down on this page; its view is null when the touch hit an
     * empty cell.
     */
    public HotseatItemHolder getLastTouchedItem() {
        return lastTouchedItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Maps the touch into the container's coordinates, in which child hit rects are given:
            // add the scroll, then subtract the container's offset. With 16px of left padding, a
            // touch at x 100 becomes 84.
            int x = (int) ev.getX() + getScrollX() - shortcuts.getLeft();
            int y = (int) ev.getY() + getScrollY() - shortcuts.getTop();
            // Cleared before the search, so a touch on an empty cell leaves null behind instead of
            // the previous item.
            lastTouchedItem.view = null;
            // Walks from the last child back to the first, so where views overlap the one drawn on
            // top wins.
            for (int i = shortcuts.getChildCount() - 1; i >= 0; i--) {
                View child = shortcuts.getChildAt(i);
                // Invisible children are skipped, such as the item hidden while it is being
                // dragged.
                if (child.getVisibility() == VISIBLE) {
                    child.getHitRect(hitRect);
                    if (hitRect.contains(x, y)) {
                        lastTouchedItem.view = child;
                        break;
                    }
                }
            }
        }
        // Always false: this page only watches touch downs and never takes the gesture from its
        // children.
        return false;
    }

    /** Shows the page outline at the given strength, 0 to 1 (used by page transitions). */
    public void setBackgroundAlpha(float alpha) {
        // Redraws only when the value actually changes.
        if (backgroundAlpha != alpha) {
            backgroundAlpha = alpha;
            invalidate();
        }
    }

    public void resetBackgroundAlpha() {
        setBackgroundAlpha(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundAlpha > 0f) {
            // Maps 0 to 1 onto the drawable's 0 to 255 range; 0.5 gives 127.
            background.setAlpha((int) (backgroundAlpha * 255));
            background.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            background.draw(canvas);
        }
        // Rings are drawn in onDraw, which runs before the children are drawn, so they appear
        // behind the icons.
        for (int i = 0; i < folderAccepts.size(); i++) {
            ((FolderAcceptRing) folderAccepts.get(i)).draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // Integer division drops the remainder: 1070px of content over 4 columns gives 267px cells
        // and 2px unused. A count of 0 yields a cell size of 0 instead of dividing by zero.
        cellWidth = countX > 0 ? contentWidth / countX : 0;
        cellHeight = countY > 0 ? contentHeight / countY : 0;
        shortcuts.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        // The page takes the spec size whatever the measure mode, so its parent must give it a
        // real size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the container inside the padding; r - l and b - t convert the parent's
        // coordinates into this view's own size.
        shortcuts.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                b - t - getPaddingBottom());
    }

    @Override
    public void removeAllViewsInLayout() {
        // Empties the container of item views but keeps the container itself as this page's child.
        shortcuts.removeAllViewsInLayout();
    }

    /** Cell position and span of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Width and height are MATCH_PARENT; the grid place is carried by cellX, cellY, spanX and
         * spanY.
         */
        public int cellX;
        public int cellY;
        public int spanX = 1;
        public int spanY = 1;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        /**
         * Copies only the size fields of the source; the cell stays (0,0) and the span 1x1.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
