/*
 * Lays an icon pack's names out as rows of columns image views for IconSingleListItemView.
 * getCount and getItem cut the name list into rows. getView reuses or builds a row of fixed-size
 * cells, cancels that row's earlier IconLoadTask and clears the cells. It then starts a new task
 * on the thread pool for the row's names, passing weak references to the cells. The task is kept
 * as the row's tag, so the next reuse can cancel it.
 */
package com.sytenia.launchers6.desktop;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytenia.launchers6.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Rows of an icon pack's icons, columns to a row. Each row shown starts the load of its icons and
 * stops the load it had before.
 */
final class IconRowAdapter extends BaseAdapter {
    private final ChangeIconSelectActivity activity;
    private final IconSingleListItemView listView;
    private final ArrayList iconNames;
    private final int columns;

    IconRowAdapter(ChangeIconSelectActivity activity, IconSingleListItemView listView, ArrayList iconNames, int columns) {
        this.activity = activity;
        this.listView = listView;
        this.iconNames = iconNames;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // Rounds up: 10 names in 4 columns give (10 + 3) / 4 = 3 rows, the last one partly filled.
        return (iconNames.size() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        // Row 2 of 10 names in 4 columns gives subList(8, min(10, 12)), so two names. The copy
        // keeps the task's list independent of iconNames.
        return new ArrayList(iconNames.subList(position * columns, Math.min(iconNames.size(), (position + 1) * columns)));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // A new row always gets exactly columns cells, and later getChildAt calls rely on that
        // count.
        if (row == null) {
            int size = activity.getResources().getDimensionPixelSize(R.dimen.change_icon_cell_size);
            row = new LinearLayout(activity);
            for (int i = 0; i < columns; i++) {
                ImageView icon = new ImageView(activity);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                row.addView(icon, new LinearLayout.LayoutParams(size, size));
            }
        } else if (row.getTag() != null) {
            ((IconLoadTask) row.getTag()).cancel(false);
        }
        ArrayList imageViews = new ArrayList();
        for (int i = 0; i < columns; i++) {
            ImageView icon = (ImageView) row.getChildAt(i);
            // Clears the icon of the row's previous position, so a recycled row does not show it
            // while the new icons load.
            icon.setImageBitmap(null);
            icon.setOnClickListener(new IconPickClickListener(activity));
            // The task keeps the views only weakly, so it does not hold them alive after the list
            // lets them go.
            imageViews.add(new WeakReference(icon));
        }
        IconLoadTask task = new IconLoadTask(listView, position, (ArrayList) getItem(position), imageViews, listView.packageName);
        row.setTag(task);
        // THREAD_POOL_EXECUTOR runs the rows' loads in parallel rather than one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return row;
    }
}
