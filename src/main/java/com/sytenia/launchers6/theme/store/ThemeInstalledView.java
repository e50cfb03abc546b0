/*
 * Lists the themes the device can use and lets the user act on one. loadThemes puts this
 * launcher's default theme at index 0 and a "native" entry at index 1. It then appends packages
 * found by five theme intent queries and skips repeats. Each entry's position is its index, and
 * positionByPackage maps the package to that index. onLoad must run before onShow, which builds
 * the list and adapter the first time; reload refills the same list in place. A grid tap opens an
 * options dialog whose listener may call applyThemeAt, which shows a progress dialog and posts the
 * work to handler; dismissProgressAndRefresh closes the dialog and redraws.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.sytenia.launchers6.LauncherApplication;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.dialog.ItemOptionsDialog;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.EventLogger;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeInstalledView extends TabView implements AdapterView.OnItemClickListener {
    List themeList;
    ProgressDialog progressDialog;
    Handler handler;
    /**
     * When true, tryApplyWallpaper still looks up the wallpaper but does not set it, and returns
     * false.
     */
    boolean skipWallpaper = false;
    /**
     * Maps package name to list index; loadThemes refills it together with themeList, so the two
     * must change together.
     */
    HashMap positionByPackage;
    /**
     * Package of the applied theme, compared with each entry to set its selected flag; while it is
     * null, no entry with a package name is marked selected.
     */
    String currentPackageName;
    Context context;

    private GridView gridView;
    private ThemeListAdapter adapter;
    /**
     * True until the first onShow builds the adapter; later refreshes go through reload instead.
     */
    private boolean needsReload = true;

    public ThemeInstalledView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ThemeInstalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeInstalledView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_list_view, this, true);
    }

    @Override
    protected final void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // onLoad must run before onShow, onItemClick or applyThemeAt, because it sets gridView and
        // handler.
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);

        positionByPackage = new HashMap();
        handler = new ThemeInstalledHandler(this);
    }

    @Override
    public final void setCurrentTheme(String currentPackageName) {
        this.currentPackageName = currentPackageName;
        if (this.currentPackageName == null) {
            // A null theme falls back to this app's own package, so an entry with that package can
            // still match as selected.
            this.currentPackageName = context.getPackageName();
        }
        super.setCurrentTheme(currentPackageName);
    }

    @Override
    protected final void onShow() {
        super.onShow();

        if (needsReload) {
            loadThemes();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new ThemeListAdapter(this.context, themeList);
            gridView.setAdapter(adapter);
            needsReload = false;
        }

        // Assumes the view was created with an Activity context; any other context makes this cast
        // throw.
        Activity activity = (Activity) this.context;
        EasyTracker.getInstance().activityStart(activity);
    }

    @Override
    protected final void onHide() {
        super.onHide();

        Activity activity = (Activity) this.context;
        EasyTracker.getInstance().activityStop(activity);
    }

    private void loadThemes() {
        // Clears and refills the existing list instead of replacing it, so reload can notify the
        // adapter that was built with this same list object.
        if (themeList != null) {
            themeList.clear();
        } else {
            themeList = new ArrayList();
        }

        if (positionByPackage == null) {
            positionByPackage = new HashMap();
        } else {
            positionByPackage.clear();
        }

        ThemeInfo info = new ThemeInfo();
        info.title = context.getString(R.string.default_theme);
        info.packageName = "com.sytenia.launchers6";
        info.selected = isCurrentPackage(info.packageName);
        info.position = 0; // this is always the first one
        themeList.add(info);
        positionByPackage.put(info.packageName, 0);

        ThemeInfo nativeInfo = new ThemeInfo();
        nativeInfo.title = context.getString(R.string.native_theme);
        nativeInfo.packageName = "native";
        nativeInfo.selected = isCurrentPackage(nativeInfo.packageName);
        nativeInfo.position = 1;
        themeList.add(nativeInfo);
        positionByPackage.put(nativeInfo.packageName, 1);

        // The queries run in order and share one try, so if one throws the later sources are
        // skipped, the entries already added stay, and the error is only logged.
        try {
            PackageManager pm = context.getPackageManager();

            List list = null;

            // GO Launcher EX themes
            Intent intent = new Intent("com.gau.go.launcherex.theme");
            // Flag 0 adds no extra match filtering; one package can return several activities, and
            // addResolvedThemes collapses them.
            list = pm.queryIntentActivities(intent, 0);
            addResolvedThemes(pm, list);

            // ADW themes
            intent = new Intent("org.adw.launcher.THEMES");
            list = pm.queryIntentActivities(intent, 0);
            addResolvedThemes(pm, list);

            // this launcher's own themes
            intent = new Intent("com.sytenia.launchers6.themes");
            list = pm.queryIntentActivities(intent, 0);
            addResolvedThemes(pm, list);

            // fede launcher icon packs
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            list = pm.queryIntentActivities(intent, 0);
            addResolvedThemes(pm, list);

            // anddoes launcher themes
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.anddoes.launcher.THEME");
            list = pm.queryIntentActivities(intent, 0);
            addResolvedThemes(pm, list);
        } catch (Exception ex) {
            EventLogger.log("ThemeStore", "ex_initThemeData", "label");
        } catch (OutOfMemoryError err) {
            EventLogger.log("ThemeStore", "oom_initThemeData", "label");
        }
    }

    /**
     * An entry's position is its index in themeList. A package already listed, including
     * this launcher's own, is skipped, so each package appears once.
     */
    private void addResolvedThemes(PackageManager pm, List list) {
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo ri = (ResolveInfo) list.get(i);

            ThemeInfo appInfo = new ThemeInfo();
            appInfo.packageName = ri.activityInfo.packageName;
            appInfo.title = ri.activityInfo.loadLabel(pm).toString();
            appInfo.selected = isCurrentPackage(appInfo.packageName);
            // Set before the duplicate check; it equals the index only because a kept entry is
            // appended right after. Example: with the two fixed entries present, the first new
            // package gets position 2.
            appInfo.position = themeList.size();

            boolean duplicated = false;
            // Linear scan over the names already listed; TextUtils.equals also treats two null
            // names as equal.
            for (int j = 0; j < themeList.size(); j++) {
                String packageName = ((ThemeInfo) themeList.get(j)).packageName;
                if (TextUtils.equals(packageName, appInfo.packageName)) {
                    duplicated = true;
                    break;
                }
            }

            if (!duplicated) {
                themeList.add(appInfo);
                positionByPackage.put(appInfo.packageName, appInfo.position);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        ItemOptionsDialog dialog = new ItemOptionsDialog(context);

        final String pkgName = ((ThemeInfo) themeList.get(position)).packageName;
        final String title = ((ThemeInfo) themeList.get(position)).title;

        ListView listView = new ListView(context);
        List items = new ArrayList();
        items.add(context.getString(R.string.theme_apply));
        items.add(context.getString(R.string.theme_share));
        items.add(context.getString(R.string.theme_rate));

        // The uninstall option is left out for this app's own package, so the menu has three items
        // for it and four for any other package.
        if (!TextUtils.equals(context.getPackageName(), pkgName)) {
            items.add(context.getString(R.string.theme_uninstall));
        }

        listView.setAdapter(new SimpleTextAdapter(context, items));
        dialog.setView(listView);

        // Relies on setView having attached the list, since a newly created ListView has no layout
        // params until it gets a parent.
        listView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);

        // The listener gets the grid position, title, package and dialog, so it can act on the
        // chosen theme and reach the dialog.
        listView.setOnItemClickListener(new ThemeItemClickListener(this, position, title, pkgName, dialog));
        dialog.show();
        EventLogger.log("ThemeStore", "installedTab_clickPosition: " + position, "label");
    }

    public final void applyThemeAt(int position) {
        ThemeInfo theme = (ThemeInfo) themeList.get(position);
        // Choosing apply on the theme already in use does nothing, and no progress dialog appears.
        if (theme.selected) {
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.applying_theme));
        progressDialog.show();
        // The apply work runs later through handler, 100 ms after the progress dialog is shown;
        // dismissProgressAndRefresh is the step that closes it.
        handler.postDelayed(new ApplyThemeRunnable(this, position), 100);
    }

    /**
     * Reads a string resource named theme_wallpaper from the theme package, uses its value as the
     * name of a drawable in that same package, and sets that drawable as the wallpaper. Example:
     * theme_wallpaper = "wp_main" leads to drawable wp_main. Returns false when either lookup
     * gives 0, when skipWallpaper is set, or when anything throws, such as the package not being
     * installed.
     */
    protected final boolean tryApplyWallpaper(String packageName) {
        boolean success = false;
        try {
            // CONTEXT_IGNORE_SECURITY lets this app load another installed package's resources.
            Context extContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources extRes = extContext.getResources();

            int wallpaperId = extRes.getIdentifier("theme_wallpaper", "string", packageName);
            if (wallpaperId > 0) {
                String wallpaper = extRes.getString(wallpaperId);
                wallpaperId = extRes.getIdentifier(wallpaper, "drawable", packageName);
                if (wallpaperId > 0 && !skipWallpaper) {
                    AppActionUtil.setWallpaper(LauncherApplication.getInstance(), extRes, wallpaperId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    final void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * TextUtils.equals is null-safe: a null on one side gives false, and two nulls give true.
     */
    private boolean isCurrentPackage(String packageName) {
        return TextUtils.equals(packageName, currentPackageName);
    }

    // Closes the progress dialog and refreshes the grid
    static void dismissProgressAndRefresh(ThemeInstalledView view) {
        // progressDialog is still null if applyThemeAt has never shown one.
        if (view.progressDialog != null) {
            view.progressDialog.dismiss();
        }
        view.notifyAdapterChanged();
    }

    @Override
    public final void reload() {
        // Refills the list in place, and the grid then redraws through the existing adapter.
        loadThemes();
        notifyAdapterChanged();
    }

    @Override
    protected final void onRelease() {
        super.onRelease();

        // Assumes onShow has run, because adapter is created there; clearing needsReload keeps a
        // later onShow from rebuilding.
        needsReload = false;
        adapter.release();
        themeList.clear();
        positionByPackage.clear();
    }
}
