/*
 * Hosts one AppGridView that is filled from the items list through ItemsAdapter. setup must run
 * first, because reloadApps and refreshLayout both go through the grid it creates and through that
 * grid's host. reloadApps rebuilds the list and tells the adapter, and refreshLayout sizes the
 * grid from the drawer content's column count.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The drawer as one grid that scrolls up and down (the "Vertical" orientation): the drawer
 * folders, then the apps in the chosen order, as many columns as the drawer grid.
 */
public class SimpleAllAppsView extends FrameLayout {
    private AppGridView grid;
    /**
     * Raw list read by the adapter on every call; reloadApps swaps in a new list object instead of
     * editing this one.
     */
    ArrayList items = new ArrayList();

    public SimpleAllAppsView(Context context) {
        this(context, null);
    }

    public SimpleAllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(AppsCustomizePane host) {
        grid = new AppGridView(host, getContext());
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        grid.setAdapter(new ItemsAdapter(this));
    }

    /** Reads the apps anew, as the drawer shows them. */
    void reloadApps() {
        items = AppsCustomizePagedView.getDrawerFolders();
        items.addAll(AppsCustomizePagedView.loadApps(getContext()));
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    /** Sets the columns of the drawer grid across the view's width. */
    void refreshLayout() {
        AppsCustomizePagedView content = grid.host.getContent();
        // Before the first layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Kept at least 1 so the division below never divides by zero.
        int columns = Math.max(1, content.columns);
        int iconSize = LauncherAppState.getInstance().getGrid().getDeviceProfile().iconSize;
        // Each column gets an equal share less 15: 1080 over 5 columns gives 216 - 15 = 201.
        grid.setupGrid(width / columns - 15, iconSize, columns);
    }

    /** The items of the grid, shown with the drawer's own item views. */
    static final class ItemsAdapter extends BaseAdapter {
        final SimpleAllAppsView view;

        ItemsAdapter(SimpleAllAppsView view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return view.items.size();
        }

        @Override
        public Object getItem(int position) {
            return view.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id names a different item after a reload reorders the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; each call builds a new item view through the drawer
            // content.
            return view.grid.host.getContent().createItemView(view.items.get(position), parent);
        }
    }
}
