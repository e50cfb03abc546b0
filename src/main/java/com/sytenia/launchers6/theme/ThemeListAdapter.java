/*
 * Renders each ThemeItem as a row of the icon_text_item layout, showing its label and, when
 * usable, its icon.
 */
package com.sytenia.launchers6.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;

import java.util.List;

final class ThemeListAdapter extends ArrayAdapter {
    final ThemePicker picker;
    private int itemLayout;

    public ThemeListAdapter(ThemePicker picker, Context context, List list) {
        super(context, R.layout.icon_text_item, list);
        this.itemLayout = R.layout.icon_text_item;
        this.picker = picker;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Reuses convertView when the list supplies one; otherwise a new row is inflated with
            // the picker's inflater.
            view = picker.inflater.inflate(itemLayout, null, false);
        } else {
            view = convertView;
        }
        ThemeItem item = (ThemeItem) getItem(position);
        ((TextView) view.findViewById(R.id.text)).setText(item.getLabel());
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        // Cleared first so that a reused row never keeps the previous item's icon if the steps
        // below fail.
        imageView.setImageDrawable(null);
        try {
            // A null icon, or one that is not a BitmapDrawable, throws here, and the catch leaves
            // the icon empty. A recycled bitmap makes the item drop its icon, so later redraws
            // take the null path.
            if (((BitmapDrawable) item.getIcon()).getBitmap().isRecycled()) {
                item.recycleIcon();
            } else {
                imageView.setImageDrawable(item.getIcon());
            }
        } catch (Exception e) {
        }
        return view;
    }
}
