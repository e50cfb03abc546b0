/*
 * A single tab made of a text label and an indicator image inflated from a layout, both recolored
 * by setSelected.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;

public class ThemeTabItem extends FrameLayout {
    private Context context;
    private int tabId;
    private String title;
    private TextView label;
    private ImageView indicator;

    public ThemeTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ThemeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Used by ThemeTab; the XML constructors leave tabId at 0 and title null, and setText then
     * shows an empty label.
     */
    public ThemeTabItem(Context context, int tabId, String title) {
        super(context);
        this.context = context;
        this.tabId = tabId;
        this.title = title;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_tab_item, this, true);
        label = (TextView) findViewById(R.id.textview);
        label.setText(title);
        indicator = (ImageView) findViewById(R.id.imageview);
    }

    /**
     * Returns the tab id given at construction instead of the View id, so setId does not change
     * this value.
     */
    @Override
    public int getId() {
        return tabId;
    }

    /**
     * Does not call super, so the View's own selected state stays unchanged and selection shows
     * only through these colors. Both states use the same line drawable and differ only in its
     * tint.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            label.setTextColor(0xff88b500);
            indicator.setBackgroundResource(R.drawable.tab_item_line);
            tintIndicator(indicator, 0xff8dbc00);
        } else {
            label.setTextColor(0xff9a9a9a);
            indicator.setBackgroundResource(R.drawable.tab_item_line);
            tintIndicator(indicator, 0xffd7d7d7);
        }
    }

    /**
     * MULTIPLY scales each channel of the background drawable by the matching channel of the given
     * color.
     */
    private static void tintIndicator(ImageView indicator, int color) {
        Drawable background = indicator.getBackground();
        background.clearColorFilter();
        background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
