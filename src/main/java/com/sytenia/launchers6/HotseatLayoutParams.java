package com.sytenia.launchers6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params of the pages of a SnapPagedView (dock, workspace and drawer pages). A page normally
 * fills the paged view: width and height -1 (MATCH_PARENT).
 */
public class HotseatLayoutParams extends ViewGroup.LayoutParams {

    public HotseatLayoutParams(int width, int height) {
        super(width, height);
    }

    public HotseatLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotseatLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
