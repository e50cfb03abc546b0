/*
 * Supplies the chooser's rows straight from ChoseAppsActivity.apps, by position. Every row shows
 * the app's label and its icon scaled to app_icon_size; the tick itself comes from the ListView's
 * choice mode.
 */
package com.sytenia.launchers6;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/** The rows of the app chooser: icon, label and tick box of each app. */
final class ChoseAppsAdapter extends BaseAdapter {
    final ChoseAppsActivity activity;
    private final int iconSize;

    ChoseAppsAdapter(ChoseAppsActivity activity) {
        this.activity = activity;
        // Read once, so that every row's icon gets the same pixel size.
        iconSize = activity.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    @Override
    public int getCount() {
        return activity.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id holds only while apps stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a CheckedTextView; otherwise the platform's
        // multiple-choice row layout is inflated.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        ResolveInfo info = (ResolveInfo) activity.apps.get(position);
        row.setText(info.loadLabel(activity.getPackageManager()));
        Drawable icon = info.loadIcon(activity.getPackageManager());
        if (icon != null) {
            // setCompoundDrawables draws at the drawable's own bounds, so the icon needs explicit
            // bounds to show at iconSize.
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        // Only the left drawable is replaced; the row's existing right drawable, at index 2, is
        // passed back unchanged.
        row.setCompoundDrawables(icon, null, row.getCompoundDrawables()[2], null);
        return row;
    }
}
