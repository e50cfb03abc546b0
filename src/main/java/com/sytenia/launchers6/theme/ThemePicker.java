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

/**
 * Builds a one-shot dialog listing the installed themes from several launcher theme conventions,
 * plus the built-in default and native entries.
 */
public final class ThemePicker {
    public static int version;
    private Context context;
    LayoutInflater inflater;
    private final int freeThemeCount;
    private int defaultsHidden;

    static {
        ThemePicker.version = 196609;
    }

    public ThemePicker() {
        super();
        this.freeThemeCount = 5;
        this.defaultsHidden = 0;
        return;
    }

    /**
     * Only has an effect if called before showThemePicker. The installed themes then take the free
     * positions.
     */
    public final void hideDefaultThemes() {
        this.defaultsHidden = 1;
        return;
    }

    /**
     * List order is default, native, GO themes, ADW, this launcher's own action, icon packs, then
     * anddoes. Later sources skip packages already listed, so a package found twice keeps its
     * first label, icon and position. Position decides what the pro check in
     * ThemeItemClickListener lets through.
     */
    public final void showThemePicker(Context context, ThemeSelectionCallback callback) {
        ThemeItem adwIcon;
        ArrayList associatedArray;
        List adwThemes;
        ThemeItem tgIcon;
        // Queries and inflation use the application context. The dialog is built on the caller's
        // context, which must be able to show a window.
        this.context = LauncherApplication.getAppContext();
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        PackageManager pm = this.context.getPackageManager();
        List themes = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
        int origSize = themes.size();
        associatedArray = new ArrayList(origSize + 1);
        // With these two entries present, only three installed themes fall in the free positions 0
        // to 4.
        if (this.defaultsHidden == 0) {
            ThemeItem defTheme = new ThemeItem(this, this.context.getResources().getDrawable(R.mipmap.ic_launcher_home), this.context.getString(R.string.default_theme), "com.sytenia.launchers6");
            associatedArray.add(defTheme);
            ThemeItem nativeTheme = new ThemeItem(this, this.context.getResources().getDrawable(R.mipmap.ic_launcher_home), this.context.getString(R.string.native_theme), "native");
            associatedArray.add(nativeTheme);
        }
        // GO themes are not deduplicated among themselves, so a package answering twice appears
        // twice.
        for(int i2 = 0; i2 < origSize; ++i2) {
            ResolveInfo info = (ResolveInfo)themes.get(i2);
            tgIcon = new ThemeItem(this, info.loadIcon(pm), info.loadLabel(pm).toString(), info.activityInfo.packageName);
            associatedArray.add(tgIcon);
        }
        adwThemes = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
        for(int i = 0; i < adwThemes.size(); ++i) {
            ResolveInfo info1 = (ResolveInfo)adwThemes.get(i);
            adwIcon = new ThemeItem(this, info1.loadIcon(pm), info1.loadLabel(pm).toString(), info1.activityInfo.packageName);
            if(!this.containsPackage(associatedArray, adwIcon)) {
                associatedArray.add(adwIcon);
            }
        }
        Intent tgIntent = new Intent("com.sytenia.launchers6.themes");
        List tgThemes = pm.queryIntentActivities(tgIntent, 0);
        for(int i3 = 0; i3 < tgThemes.size(); ++i3) {
            ResolveInfo info4 = (ResolveInfo)tgThemes.get(i3);
            tgIcon = new ThemeItem(this, info4.loadIcon(pm), info4.loadLabel(pm).toString(), info4.activityInfo.packageName);
            if(!this.containsPackage(associatedArray, tgIcon)) {
                associatedArray.add(tgIcon);
            }
        }
        Intent iconPackIntent = new Intent("android.intent.action.MAIN");
        iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
        List iconPacks = pm.queryIntentActivities(iconPackIntent, 0);
        for(int i4 = 0; i4 < iconPacks.size(); ++i4) {
            ResolveInfo info5 = (ResolveInfo)iconPacks.get(i4);
            ThemeItem iconPackThemeItem = new ThemeItem(this, info5.loadIcon(pm), info5.loadLabel(pm).toString(), info5.activityInfo.packageName);
            if(!this.containsPackage(associatedArray, iconPackThemeItem)) {
                associatedArray.add(iconPackThemeItem);
            }
        }
        Intent anddoesIntent = new Intent("android.intent.action.MAIN");
        anddoesIntent.addCategory("com.anddoes.launcher.THEME");
        List anddoesThemes = pm.queryIntentActivities(anddoesIntent, 0);
        int j = 0;
        while(j < anddoesThemes.size()) {
            ResolveInfo info6 = (ResolveInfo)anddoesThemes.get(j);
            ThemeItem anddoesThemeItem = new ThemeItem(this, info6.loadIcon(pm), info6.loadLabel(pm).toString(), info6.activityInfo.packageName);
            if(!this.containsPackage(associatedArray, anddoesThemeItem)) {
                associatedArray.add(anddoesThemeItem);
            }

            ++j;
        }

        ThemeListAdapter adapter = new ThemeListAdapter(this, this.context, associatedArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.pref_icon_theme_title);
        builder.setAdapter(adapter, null);
        AlertDialog alertDialog = builder.create();
        ListView listView = alertDialog.getListView();
        if(listView != null) {
            listView.setOnItemClickListener(new ThemeItemClickListener(this, context, alertDialog, callback, associatedArray));
        }
        
        alertDialog.show();
        return;
    }

    /**
     * A pack past the free positions was picked without the pro key: it is not applied, and a
     * dialog offers the key's store page.
     */
    protected final void onDismissed(Context context) {
        new AlertDialog.Builder(context, R.style.HoloLightAlertDialog).setTitle(R.string.theme_locked_title)
                .setMessage(R.string.theme_locked_msg)
                .setPositiveButton(R.string.theme_locked_get_key, new ThemeDialogClickListener(this, context))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Matches by package name only, with a linear scan per candidate. TextUtils.equals treats two
     * nulls as equal.
     */
    private static boolean containsPackage(ArrayList list, ThemeItem iconAndText) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(((ThemeItem) iterator.next()).getPackageName(), iconAndText.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
