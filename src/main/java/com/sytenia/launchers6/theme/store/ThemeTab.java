/*
 * Horizontal row of ThemeTabItem tabs, each given a fixed width from a dimension resource;
 * selectTab highlights the child at a given index.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sytenia.launchers6.R;

public class ThemeTab extends LinearLayout {
    private Context context;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public ThemeTab(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public final void addTab(int id, String title, View.OnClickListener listener) {
        ThemeTabItem item = new ThemeTabItem(context, id, title);
        item.setOnClickListener(listener);
        // Tabs appear in the order they are added, so selectTab uses the child index from that
        // order, not the id.
        addView(item, new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.theme_indicator_width), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Exactly one child ends up selected; an index outside the range leaves every child
            // unselected.
            if (i == index) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }
}
