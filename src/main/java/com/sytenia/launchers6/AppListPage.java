package com.sytenia.launchers6;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.SortKeyConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Drawer page that shows all apps and folders as one sectioned, scrolling list instead of a grid
 * of pages.
 */
public final class AppListPage extends AppsCustomizePage {

    public AppListPage(Launcher launcher, AppsCustomizePagedView appscustomizepagedview) {
        super(launcher, appscustomizepagedview);
        mLauncher = launcher;
        // Removes whatever the base page added, so the list is the only child.
        removeAllViews();
        cache = LauncherAppState.getInstance().getGrid().getDeviceProfile();

        list = new ListView(mLauncher);
        list.setDivider(null);
        addView(list);
    }

    @Override
    public final void setPageSize(int i, int ii) {
        super.setPageSize(i, ii);
    }

    @Override
    public final void clearPage() {
        // Layer type 0 is View.LAYER_TYPE_NONE. Layers are dropped before the list's row views are
        // removed.
        if (list.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= 16)
                list.setLayerType(0, null);
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        list.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= 16)
            setLayerType(0, null);
    }

    @Override
    public final int getPageCount() {
        // The whole list scrolls inside a single page.
        return 1;
    }

    @Override
    public final void updatePage() {
    }

    @Override
    public final void loadPage() {
        // Rebuilds the adapter from scratch on each call. Folders are copied out of
        // LauncherModel.folders and sorted by title before sectioning.
        if (list != null) {
            clearPage();
            System.gc();
            ArrayList arraylist = pagedView.apps;
            ArrayList arraylist1 = new ArrayList();
            Iterator iterator = LauncherModel.folders.values().iterator();
            FolderInfo folderinfo;

            for (; iterator.hasNext(); arraylist1.add(folderinfo))
                folderinfo = (FolderInfo) iterator.next();

            Collections.sort(arraylist1, new TitleComparator(this));
            AppSectionAdapter adapter = new AppSectionAdapter(mLauncher, list);
            // Sort mode 2 lists the oldest installs first and mode 1 the newest first. Any other
            // value groups apps by first letter.
            switch (GestureSettings.getAppsSortMode(mLauncher)) {
                case 2: // '\002'
                    addTimeSections(adapter, arraylist, arraylist1, 2);
                    break;

                case 1: // '\001'
                    addTimeSections(adapter, arraylist, arraylist1, 1);
                    break;

                default:
                    addAlphabeticSections(adapter, arraylist, arraylist1);
                    break;
            }

            adapter.setup(getItemWidth(), getItemHeight(), cache);
            list.setAdapter(adapter);
            // A hardware layer where the list is drawn by the GPU, the drawing cache elsewhere,
            // as clearPage undoes them.
            if (list.isHardwareAccelerated()) {
                list.setLayerType(2, null);
            } else {
                setChildrenDrawnWithCacheEnabled(true);
                setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Groups apps by install age. Folders come first in their own section, copied so the adapter
     * does not share the caller's list. Empty groups get no section.
     */
    private void addTimeSections(AppSectionAdapter adapter, ArrayList arraylist, ArrayList folderinfo, int i) {
        Resources resources = mLauncher.getResources();
        if (folderinfo.size() > 0)
            adapter.addSection(resources.getString(R.string.category_installed_folder), new ArrayList(folderinfo));
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        ArrayList arraylist3 = new ArrayList();
        ArrayList arraylist4 = new ArrayList();
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            AppInfo appinfo = (AppInfo) iterator.next();
            if (appinfo == null)
                continue;
            long l = appinfo.firstInstallTime;
            long l1 = System.currentTimeMillis();
            // installed within one day, one week, thirty days, or earlier
            if (l1 - l <= 0x5265c00L) {
                arraylist1.add(appinfo);
            } else if (l1 - l <= 0x240c8400L) {
                arraylist2.add(appinfo);
            } else if (l1 - l <= 0x9a7ec800L) {
                arraylist3.add(appinfo);
            } else {
                arraylist4.add(appinfo);
            }
        }

        // Mode 2 emits the same groups in reverse order, oldest first.
        if (i == 2) {
            if (arraylist4.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_long_ago), arraylist4);
            if (arraylist3.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_month), arraylist3);
            if (arraylist2.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_week), arraylist2);
            if (arraylist1.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_today), arraylist1);
        } else {
            if (arraylist1.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_today), arraylist1);
            if (arraylist2.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_week), arraylist2);
            if (arraylist3.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_one_month), arraylist3);
            if (arraylist4.size() > 0)
                adapter.addSection(resources.getString(R.string.category_installed_long_ago), arraylist4);
        }
    }

    /**
     * The "#" section is always added first and holds the folders, even when there are none.
     */
    private static void addAlphabeticSections(AppSectionAdapter adapter, ArrayList arraylist, ArrayList arraylist1) {
        adapter.addSection("#", new ArrayList(arraylist1));
        SortKeyConverter converter = SortKeyConverter.getInstance();
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            AppInfo appinfo = (AppInfo) iterator.next();
            // Null apps, apps with no title, and titles that convert to an empty sort key are left
            // out of the list entirely.
            if (appinfo == null)
                continue;
            CharSequence title = appinfo.title;
            if (TextUtils.isEmpty(title))
                continue;
            String key = converter.convert(title.toString());
            if (TextUtils.isEmpty(key))
                continue;
            // The section comes from the first character of the converted sort key, not of the raw
            // title.
            String section = key.substring(0, 1);
            // Digits and symbols share the "#" label with the folders.
            if (AppActionUtil.isNonLetter(section))
                section = "#";
            // Upper-cased so "a" and "A" land in one section.
            adapter.addItem(section.toUpperCase(), appinfo);
        }
    }

    public final ListView getListView() {
        return list;
    }

    /**
     * Only touches rows currently attached to the list. Rows created later by scrolling are not
     * changed.
     */
    @Override
    protected final void setChildrenDrawingCacheEnabled(boolean flag) {
        int i = list.getChildCount();
        for (int j = 0; j < i; j++) {
            View view = list.getChildAt(j);
            view.setDrawingCacheEnabled(flag);
            if (flag)
                view.buildDrawingCache(true);
        }
    }

    @Override
    public final void setSelection(int i) {
        list.setSelection(i);
    }

    private ListView list;
    private DeviceProfile cache;
    private Launcher mLauncher;
}
