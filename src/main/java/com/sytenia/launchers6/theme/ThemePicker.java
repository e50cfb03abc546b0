/*
 * Builds a list dialog of installed icon themes and hands the chosen one to a
 * ThemeSelectionCallback. showThemePicker gathers entries in a fixed order: first the two built-in
 * entries unless hideDefaultThemes was called, then activities answering the GO, ADW,
 * own-launcher, icon-pack and anddoes theme intents. A package already listed is skipped, except
 * within the GO batch. ThemeListAdapter draws the rows with the inflater set here, and
 * ThemeItemClickListener either passes the picked item on or, past the free positions, calls
 * showThemeLockedDialog.
 */
package com.sytenia.launchers6.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.sytenia.launchers6.LauncherApplication;
import com.sytenia.launchers6.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemePicker {
    public static int version;
    private Context context;
    LayoutInflater inflater;
    private final int freeThemeCount;
    /**
     * A value of 0 shows the two built-in entries; hideDefaultThemes sets it to 1, and nothing
     * here sets it back.
     */
    private int defaultsHidden;

    static {
        ThemePicker.version = 196609;
    }

    public ThemePicker() {
        super();
        this.freeThemeCount = 5;
        this.defaultsHidden = 0;
    }

    public final void hideDefaultThemes() {
        this.defaultsHidden = 1;
    }

    public final void showThemePicker(Context context, ThemeSelectionCallback callback) {
        ThemeItem adwThemeItem;
        ArrayList themeItems;
        List adwThemes;
        ThemeItem themeItem;
        // Package queries and resources go through the application context, while the dialogs
        // below use the caller's context argument, which shadows this field.
        this.context = LauncherApplication.getAppContext();
        // ThemeListAdapter inflates its rows with this field.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        PackageManager pm = this.context.getPackageManager();
        List goThemes = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
        int goThemeCount = goThemes.size();
        // This is only a starting capacity; the list grows as the later sources add entries.
        themeItems = new ArrayList(goThemeCount + 1);
        if (this.defaultsHidden == 0) {
            // Both built-in entries use the launcher icon; their package names are this app's own
            // and the literal native.
            ThemeItem defTheme = new ThemeItem(this, this.context.getResources().getDrawable(R.mipmap.ic_launcher_home), this.context.getString(R.string.default_theme), "com.sytenia.launchers6");
            themeItems.add(defTheme);
            ThemeItem nativeTheme = new ThemeItem(this, this.context.getResources().getDrawable(R.mipmap.ic_launcher_home), this.context.getString(R.string.native_theme), "native");
            themeItems.add(nativeTheme);
        }
        // GO themes are added without the containsPackage check, so two matching activities in one
        // package give two rows.
        for(int i = 0; i < goThemeCount; ++i) {
            ResolveInfo info = (ResolveInfo)goThemes.get(i);
            themeItem = new ThemeItem(this, info.loadIcon(pm), info.loadLabel(pm).toString(), info.activityInfo.packageName);
            themeItems.add(themeItem);
        }
        adwThemes = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
        for(int i = 0; i < adwThemes.size(); ++i) {
            ResolveInfo adwInfo = (ResolveInfo)adwThemes.get(i);
            adwThemeItem = new ThemeItem(this, adwInfo.loadIcon(pm), adwInfo.loadLabel(pm).toString(), adwInfo.activityInfo.packageName);
            // Later sources keep only packages not already listed, so a pack answering several
            // intents shows once, under the first source that found it. For example, an ADW theme
            // also found by the icon-pack query keeps its ADW label and icon.
            if(!this.containsPackage(themeItems, adwThemeItem)) {
                themeItems.add(adwThemeItem);
            }
        }
        Intent ownThemesIntent = new Intent("com.sytenia.launchers6.themes");
        List ownThemes = pm.queryIntentActivities(ownThemesIntent, 0);
        for(int i = 0; i < ownThemes.size(); ++i) {
            ResolveInfo ownInfo = (ResolveInfo)ownThemes.get(i);
            themeItem = new ThemeItem(this, ownInfo.loadIcon(pm), ownInfo.loadLabel(pm).toString(), ownInfo.activityInfo.packageName);
            if(!this.containsPackage(themeItems, themeItem)) {
                themeItems.add(themeItem);
            }
        }
        Intent iconPackIntent = new Intent("android.intent.action.MAIN");
        iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
        List iconPacks = pm.queryIntentActivities(iconPackIntent, 0);
        for(int i = 0; i < iconPacks.size(); ++i) {
            ResolveInfo iconPackInfo = (ResolveInfo)iconPacks.get(i);
            ThemeItem iconPackThemeItem = new ThemeItem(this, iconPackInfo.loadIcon(pm), iconPackInfo.loadLabel(pm).toString(), iconPackInfo.activityInfo.packageName);
            if(!this.containsPackage(themeItems, iconPackThemeItem)) {
                themeItems.add(iconPackThemeItem);
            }
        }
        Intent anddoesIntent = new Intent("android.intent.action.MAIN");
        anddoesIntent.addCategory("com.anddoes.launcher.THEME");
        List anddoesThemes = pm.queryIntentActivities(anddoesIntent, 0);
        int j = 0;
        while(j < anddoesThemes.size()) {
            ResolveInfo anddoesInfo = (ResolveInfo)anddoesThemes.get(j);
            ThemeItem anddoesThemeItem = new ThemeItem(this, anddoesInfo.loadIcon(pm), anddoesInfo.loadLabel(pm).toString(), anddoesInfo.activityInfo.packageName);
            if(!this.containsPackage(themeItems, anddoesThemeItem)) {
                themeItems.add(anddoesThemeItem);
            }

            ++j;
        }

        ThemeListAdapter adapter = new ThemeListAdapter(this, this.context, themeItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.pref_icon_theme_title);
        // No listener is passed here; the item listener is set on the list view after create(),
        // which leaves dismissal to ThemeItemClickListener.
        builder.setAdapter(adapter, null);
        AlertDialog alertDialog = builder.create();
        ListView listView = alertDialog.getListView();
        if(listView != null) {
            listView.setOnItemClickListener(new ThemeItemClickListener(this, context, alertDialog, callback, themeItems));
        }
        
        alertDialog.show();
    }

    /**
     * A pack past the free positions was picked without the pro key: it is not applied, and a
     * dialog offers the key's store page.
     */
    protected final void showThemeLockedDialog(Context context) {
        new AlertDialog.Builder(context, R.style.HoloLightAlertDialog).setTitle(R.string.theme_locked_title)
                .setMessage(R.string.theme_locked_msg)
                .setPositiveButton(R.string.theme_locked_get_key, new ThemeDialogClickListener(this, context))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * A linear scan comparing package names with TextUtils.equals, which treats two nulls as
     * equal, so each check costs one pass over the entries gathered so far.
     */
    private static boolean containsPackage(ArrayList list, ThemeItem item) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(((ThemeItem) iterator.next()).getPackageName(), item.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
