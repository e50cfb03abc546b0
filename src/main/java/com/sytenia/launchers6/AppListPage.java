/*
 * Single-page drawer view that shows apps and folders as a sectioned ListView instead of a grid.
 * loadPage clears the list, copies every folder from LauncherModel.folders and sorts them by
 * title, then fills an AppSectionAdapter by the apps sort mode from GestureSettings: modes 1 and 2
 * group by install age, and other values group alphabetically. Once the adapter is set, the list
 * gets a hardware layer or a drawing cache, which clearPage removes before the next load.
 */
package com.sytenia.launchers6;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.SortKeyConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AppListPage extends AppsCustomizePage {

    /**
     * Drops the views the superclass constructor added, so the ListView is the page's only child.
     * The device profile is kept for the adapter setup in loadPage.
     */
    public AppListPage(Launcher launcher, AppsCustomizePagedView pagedView) {
        super(launcher, pagedView);
        mLauncher = launcher;
        removeAllViews();
        cache = LauncherAppState.getInstance().getGrid().getDeviceProfile();

        list = new ListView(mLauncher);
        list.setDivider(null);
        addView(list);
    }

    @Override
    public final void setPageSize(int width, int height) {
        super.setPageSize(width, height);
    }

    @Override
    public final void clearPage() {
        // Layers are dropped before the list's row views are removed.
        if (list.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= 16)
                list.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        list.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= 16)
            setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public final int getPageCount() {
        return 1;
    }

    @Override
    public final void updatePage() {
    }

    /**
     * Rebuilds the adapter from scratch on every call. updatePage does nothing, so this is the
     * only path by which new apps or folders appear.
     */
    @Override
    public final void loadPage() {
        if (list != null) {
            clearPage();
            System.gc();
            // apps is read from the paged view as it is. folders is a new list, so sorting it
            // leaves the order in LauncherModel.folders alone.
            ArrayList apps = pagedView.apps;
            ArrayList folders = new ArrayList();
            Iterator iterator = LauncherModel.folders.values().iterator();
            FolderInfo folder;

            for (; iterator.hasNext(); folders.add(folder))
                folder = (FolderInfo) iterator.next();

            Collections.sort(folders, new TitleComparator(this));
            AppSectionAdapter adapter = new AppSectionAdapter(mLauncher, list);
            // Mode 2 lists the oldest installs first and mode 1 the newest first. Any other value,
            // including an unknown one, falls back to A to Z sections.
            switch (GestureSettings.getAppsSortMode(mLauncher)) {
                case 2:
                    addTimeSections(adapter, apps, folders, 2);
                    break;

                case 1:
                    addTimeSections(adapter, apps, folders, 1);
                    break;

                default:
                    addAlphabeticSections(adapter, apps, folders);
                    break;
            }

            adapter.setup(getItemWidth(), getItemHeight(), cache);
            list.setAdapter(adapter);
            // A hardware layer where the list is drawn by the GPU, the drawing cache elsewhere,
            // as clearPage undoes them.
            if (list.isHardwareAccelerated()) {
                list.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                setChildrenDrawnWithCacheEnabled(true);
                setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Folders get their own first section, then each app is bucketed by how long before now its
     * firstInstallTime is, and empty buckets add no section. For example, an app installed 3 days
     * ago is past the one-day bound but within a week, so it goes to oneWeek.
     */
    private void addTimeSections(AppSectionAdapter adapter, ArrayList apps, ArrayList folders, int sortMode) {
        Resources resources = mLauncher.getResources();
        if (folders.size() > 0)
            adapter.addSection(resources.getString(R.string.category_installed_folder), new ArrayList(folders));
        ArrayList today = new ArrayList();
        ArrayList oneWeek = new ArrayList();
        ArrayList oneMonth = new ArrayList();
        ArrayList longAgo = new ArrayList();
        for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
            AppInfo app = (AppInfo) iterator.next();
            if (app == null)
                continue;
            // An install time in the future gives a negative difference, so the app counts as
            // today.
            long installTime = app.firstInstallTime;
            long now = System.currentTimeMillis();
            // installed within one day, one week, thirty days, or earlier
            if (now - installTime <= DateUtils.DAY_IN_MILLIS) {
                today.add(app);
            } else if (now - installTime <= DateUtils.WEEK_IN_MILLIS) {
                oneWeek.add(app);
            } else if (now - installTime <= 30 * DateUtils.DAY_IN_MILLIS) {
                oneMonth.add(app);
            } else {
                longAgo.add(app);
            }
        }

        // Only the section order is reversed; apps keep their order from apps inside each bucket.
        if (sortMode == 2) {
            if (longAgo.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_long_ago), longAgo);
            if (oneMonth.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_month), oneMonth);
            if (oneWeek.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_week), oneWeek);
            if (today.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_today), today);
        } else {
            if (today.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_today), today);
            if (oneWeek.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_week), oneWeek);
            if (oneMonth.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_month), oneMonth);
            if (longAgo.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_long_ago), longAgo);
        }
    }

    /**
     * Folders always form a leading "#" section, even when there are none, whereas the time
     * grouping leaves out an empty folder section. An app with an empty title or an empty sort key
     * is left off the list.
     */
    private static void addAlphabeticSections(AppSectionAdapter adapter, ArrayList apps, ArrayList folders) {
        adapter.addSection("#", new ArrayList(folders));
        SortKeyConverter converter = SortKeyConverter.getInstance();
        for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
            AppInfo app = (AppInfo) iterator.next();
            if (app == null)
                continue;
            CharSequence title = app.title;
            if (TextUtils.isEmpty(title))
                continue;
            String key = converter.convert(title.toString());
            if (TextUtils.isEmpty(key))
                continue;
            // A key starting with "b" goes under "B", while a key whose first character
            // isNonLetter accepts joins the "#" section with the folders.
            String section = key.substring(0, 1);
            if (AppActionUtil.isNonLetter(section))
                section = "#";
            adapter.addItem(section.toUpperCase(), app);
        }
    }

    public final ListView getListView() {
        return list;
    }

    /**
     * Only rows attached to the list at the time of the call are touched. When enabling, each
     * row's cache is built at once.
     */
    @Override
    protected final void setChildrenDrawingCacheEnabled(boolean enabled) {
        int count = list.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = list.getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            if (enabled)
                view.buildDrawingCache(true);
        }
    }

    @Override
    public final void setSelection(int index) {
        list.setSelection(index);
    }

    private ListView list;
    private DeviceProfile cache;
    private Launcher mLauncher;
}
