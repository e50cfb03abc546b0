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

/**
 * The adapter reads and writes the activity's items list instead of ArrayAdapter's own storage.
 */
final class GridAdapter extends ArrayAdapter {
    final DraggableGridViewPagerTestActivity activity;
    private int itemLayout = R.layout.draggable_grid_item;

    @Override
    public final Object getItem(int paramInt) {
        return getItemAt(paramInt);
    }

    @Override
    public final void insert(Object paramObject, int paramInt) {
        insertItem((AppInfo)paramObject, paramInt);
    }

    @Override
    public final void remove(Object paramObject) {
        removeItem((AppInfo)paramObject);
    }

    public GridAdapter(DraggableGridViewPagerTestActivity paramDraggableGridViewPagerTestActivity, Context paramContext) {
        // The base storage is built with a null list and left unused, so every accessor here is
        // overridden to use activity.items.
        super(paramContext, R.layout.draggable_grid_item, (List) null);
        activity = paramDraggableGridViewPagerTestActivity;
    }

    /**
     * Edits activity.items directly without notifying. Callers call notifyDataSetChanged
     * afterwards.
     */
    public final void insertItem(AppInfo paramGridItem, int paramInt) {
        activity.items.add(paramInt, paramGridItem);
    }

    public final void removeItem(AppInfo paramGridItem) {
        activity.items.remove(paramGridItem);
    }

    public final AppInfo getItemAt(int paramInt) {
        return (AppInfo)activity.items.get(paramInt);
    }

    @Override
    public final int getCount() {
        // Returns zero when items is null, so the grid shows nothing.
        if (activity.items != null)
            return activity.items.size();
        return 0;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // A recycled view is reused when one is given; otherwise a new one is inflated.
        if (paramView == null) {
            paramView = activity.getLayoutInflater().inflate(itemLayout, paramViewGroup, false);
        }

        if (activity.items != null) {
            AppInfo gridItem = (AppInfo)activity.items.get(paramInt);
            ImageView imageView = (ImageView)paramView.findViewById(R.id.drag_image);
            TextView labelView = (TextView)paramView.findViewById(R.id.drag_text);
            labelView.setText(gridItem.title);

            // A recycled bitmap cannot be drawn, so the default icon is used in its place.
            if (gridItem.iconBitmap != null && !gridItem.iconBitmap.isRecycled()) {
                imageView.setImageBitmap(gridItem.iconBitmap);
            } else imageView.setImageDrawable(activity.defaultIcon);

            // Store the item in the view tag
            paramView.setTag(gridItem);
        }
        
        return paramView;
    }
}
