/*
 * Lays out a slice of AppsCustomizePagedView.getPageItems in a columns-by-rows grid. loadPage
 * creates item views through the paged view and places each with CellParams, onMeasure sizes them
 * to exactly one cell of the padded area, and onLayout positions them by cell. setPageSize must be
 * given before getItemWidth and getItemHeight mean anything. updatePage re-applies icon and title
 * to existing views without recreating them.
 */
package com.sytenia.launchers6;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page of the drawer: the items of its slice of the drawer's content (drawer folders and
 * apps, or widgets) in a grid of the drawer's columns and rows. Children added without cell
 * parameters (the list of AppListPage) fill the page.
 */
public class AppsCustomizePage extends ViewGroup {
    final AppsCustomizePagedView pagedView;
    final Launcher launcher;
    /** The page's place among the drawer's pages; its items start at pageIndex * columns * rows. */
    int pageIndex;
    private int pageWidth;
    private int pageHeight;

    public AppsCustomizePage(Launcher launcher, AppsCustomizePagedView pagedView) {
        super(launcher);
        this.launcher = launcher;
        this.pagedView = pagedView;
    }

    /** The size of the page in pixels, from which the size of a cell follows. */
    public void setPageSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
    }

    public int getItemWidth() {
        // Example: 1080 wide with no padding and 4 columns gives 270; a negative content size is
        // taken as 0, and zero columns as 1.
        return Math.max(0, pageWidth - getPaddingLeft() - getPaddingRight()) / Math.max(1, pagedView.columns);
    }

    public int getItemHeight() {
        return Math.max(0, pageHeight - getPaddingTop() - getPaddingBottom()) / Math.max(1, pagedView.rows);
    }

    /** How many pages the drawer's content takes. */
    public int getPageCount() {
        int perPage = pagedView.columns * pagedView.rows;
        int count = pagedView.getPageItems().size();
        // Rounds up and never returns less than 1: 17 items at 16 per page give 2 pages, and no
        // items still give one empty page.
        return Math.max(1, (count + perPage - 1) / perPage);
    }

    public void clearPage() {
        removeAllViews();
    }

    /** Fills the page with the views of its slice of the drawer's items. */
    public void loadPage() {
        clearPage();
        ArrayList items = pagedView.getPageItems();
        int perPage = pagedView.columns * pagedView.rows;
        int start = pageIndex * perPage;
        // The last page may be partial, so end is clamped to the list size.
        int end = Math.min(items.size(), start + perPage);
        for (int i = start; i < end; i++) {
            View view = pagedView.createItemView(items.get(i), this);
            // A null view is skipped but its index is still counted, leaving its cell empty.
            if (view != null) {
                int index = i - start;
                // Cells fill row by row: with 4 columns, the item at index 6 of the page goes to
                // cell (2, 1).
                addView(view, new CellParams(index % pagedView.columns, index / pagedView.columns));
            }
        }
    }

    /** Shows the items' icons and titles anew, e.g. after an icon was edited. */
    public void updatePage() {
        for (int i = 0; i < getChildCount(); i++) {
            pagedView.applyItemView(getChildAt(i));
        }
    }

    /** Gives the focus to the index-th item of the page. */
    public void setSelection(int index) {
        if (index >= 0 && index < getChildCount()) {
            // The index counts children, which follow item order except where a null view was
            // skipped.
            getChildAt(index).requestFocus();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / Math.max(1, pagedView.columns);
        int cellHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()) / Math.max(1, pagedView.rows);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Grid items get exactly one cell; any other child, such as one added with default
            // parameters, takes the whole padded area.
            if (child.getLayoutParams() instanceof CellParams) {
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            if (child.getLayoutParams() instanceof CellParams) {
                CellParams lp = (CellParams) child.getLayoutParams();
                // Offsets use the child's measured size, which onMeasure set to the cell size, so
                // cell (2, 1) of 270 by 300 cells starts 540 across and 300 down past the padding.
                left += lp.cellX * child.getMeasuredWidth();
                top += lp.cellY * child.getMeasuredHeight();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters get these, so addView(child) fills the page rather
        // than taking a cell.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The cell of an item view in the page's grid. */
    static final class CellParams extends ViewGroup.LayoutParams {
        final int cellX;
        final int cellY;

        CellParams(int cellX, int cellY) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
