/*
 * A ListView adapter for drawer sections: addSection and addItem collect titled lists, and setup
 * cuts them into rows. Each section becomes a title String followed by ArrayLists holding at most
 * one row's worth of items. getView renders a title row from a layout and an item row as a
 * LinearLayout of views made by the parent page's AppsCustomizePagedView. setup must run after the
 * sections change, since only it rebuilds rows.
 */
package com.sytenia.launchers6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the drawer's list page: for each section its title, then its items (drawer folders
 * and apps) in rows as wide as the drawer grid.
 */
final class AppSectionAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final Launcher launcher;
    private final ListView list;
    private final ArrayList sectionTitles = new ArrayList();
    private final ArrayList sectionItems = new ArrayList();
    /** A String for a section title, an ArrayList of items for a row. */
    private final ArrayList rows = new ArrayList();
    private int itemWidth;
    private int itemHeight;

    AppSectionAdapter(Launcher launcher, ListView list) {
        this.launcher = launcher;
        this.list = list;
    }

    /** Adds a section after the others; the list is used as it is. */
    void addSection(String title, ArrayList items) {
        sectionTitles.add(title);
        sectionItems.add(items);
    }

    /** Appends the app to the section of that title, which is added after the others if new. */
    void addItem(String section, AppInfo app) {
        int index = sectionTitles.indexOf(section);
        if (index < 0) {
            ArrayList items = new ArrayList();
            items.add(app);
            addSection(section, items);
        } else {
            ((ArrayList) sectionItems.get(index)).add(app);
        }
    }

    /**
     * Sizes the item views and cuts the sections into rows of as many items as fit across the
     * list. A section without items gets no rows, nor a title.
     */
    void setup(int itemW, int itemH, DeviceProfile profile) {
        // Neither side of an item is smaller than the device icon size.
        itemWidth = Math.max(itemW, profile.iconSize);
        itemHeight = Math.max(itemH, profile.iconSize);
        // Before the list is laid out its width is 0, so the screen width stands in.
        int width = list.getWidth() > 0 ? list.getWidth() : launcher.getResources().getDisplayMetrics().widthPixels;
        // Example: 1080 pixels and items 270 wide give 4 columns, and a section of 10 items
        // becomes its title row plus rows of 4, 4 and 2. A width under one item still gives 1
        // column.
        int columns = Math.max(1, width / itemWidth);
        rows.clear();
        for (int i = 0; i < sectionTitles.size(); i++) {
            ArrayList items = (ArrayList) sectionItems.get(i);
            if (items.isEmpty()) {
                continue;
            }
            rows.add(sectionTitles.get(i));
            for (int start = 0; start < items.size(); start += columns) {
                // The sublist is copied so each row holds its own list, independent of later
                // changes to the section.
                rows.add(new ArrayList(items.subList(start, Math.min(items.size(), start + columns))));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching getItemViewType, so ListView offers each row a recycled view of its
        // own kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable as a list item; taps reach the item views' own listeners set in
        // createItemView.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            TextView header = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(launcher).inflate(R.layout.apps_customize_section, parent, false);
            header.setText((String) row);
            return header;
        }
        LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(launcher);
        // A recycled row still holds the previous row's item views, which are cleared before
        // refilling.
        line.removeAllViews();
        // Requires the list to be a direct child of an AppsCustomizePage, or this cast fails.
        AppsCustomizePagedView pagedView = ((AppsCustomizePage) list.getParent()).pagedView;
        ArrayList items = (ArrayList) row;
        for (int i = 0; i < items.size(); i++) {
            View item = pagedView.createItemView(items.get(i), line);
            line.addView(item, new LinearLayout.LayoutParams(itemWidth, itemHeight));
        }
        return line;
    }
}
