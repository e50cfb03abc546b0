/*
 * Lays out the children of one CellLayout on its cell grid. Each child is measured to exactly its
 * span times the CellLayout's cell size and is placed at its cell's origin. The container itself
 * takes whatever size its parent's specs give it.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The item views of one CellLayout, each placed at the cell its CellLayout.LayoutParams name.
 */
public class ShortcutsContainer extends ViewGroup {
    private final CellLayout cellLayout;

    public ShortcutsContainer(Context context, CellLayout cellLayout) {
        super(context);
        this.cellLayout = cellLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellWidth = cellLayout.getCellWidth();
        int cellHeight = cellLayout.getCellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // For example, 100 by 120 cells and a 2 by 1 span give a child measured exactly 200 by
            // 120.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.spanY, MeasureSpec.EXACTLY));
        }
        // Takes the spec sizes as given, whatever room the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellLayout.getCellWidth();
        int cellHeight = cellLayout.getCellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // No padding or gap is added: cell (2,1) with 100 by 120 cells starts at (200,120).
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only CellLayout.LayoutParams pass, since measure and layout cast to them; on addView
        // other params are converted through generateLayoutParams.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }
}
