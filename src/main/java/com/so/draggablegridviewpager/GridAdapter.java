/*
 * Feeds the grid pager from the activity's items list instead of ArrayAdapter's own storage, so
 * count, lookup, insert and remove all read or change activity.items. getView reuses a recycled
 * cell when given one, shows the title and icon, and tags the cell with its AppInfo.
 */
package com.so.draggablegridviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.AppInfo;

import java.util.List;

final class GridAdapter extends ArrayAdapter {
    final DraggableGridViewPagerTestActivity activity;
    private int itemLayout = R.layout.draggable_grid_item;

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final void insert(Object item, int position) {
        insertItem((AppInfo)item, position);
    }

    @Override
    public final void remove(Object item) {
        removeItem((AppInfo)item);
    }

    public GridAdapter(DraggableGridViewPagerTestActivity activity, Context context) {
        // The list passed to ArrayAdapter is null, and the overrides below route item access to
        // activity.items instead.
        super(context, R.layout.draggable_grid_item, (List) null);
        this.activity = activity;
    }

    /**
     * This does not notify observers, so callers such as ItemMoveListener call
     * notifyDataSetChanged after changing the list.
     */
    public final void insertItem(AppInfo item, int position) {
        activity.items.add(position, item);
    }

    public final void removeItem(AppInfo item) {
        activity.items.remove(item);
    }

    public final AppInfo getItemAt(int position) {
        return (AppInfo)activity.items.get(position);
    }

    @Override
    public final int getCount() {
        if (activity.items != null)
            return activity.items.size();
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(itemLayout, parent, false);
        }

        if (activity.items != null) {
            AppInfo gridItem = (AppInfo)activity.items.get(position);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.drag_image);
            TextView labelView = (TextView)convertView.findViewById(R.id.drag_text);
            labelView.setText(gridItem.title);

            // A missing or recycled bitmap cannot be drawn, so the activity's default icon is
            // shown instead.
            if (gridItem.iconBitmap != null && !gridItem.iconBitmap.isRecycled()) {
                imageView.setImageBitmap(gridItem.iconBitmap);
            } else imageView.setImageDrawable(activity.defaultIcon);

            // Store the item in the view tag
            convertView.setTag(gridItem);
        }
        
        return convertView;
    }
}
