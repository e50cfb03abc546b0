/*
 * Applies a confirmed theme: it saves the activity's label and package name as the icon theme
 * settings, then sets the theme package's wallpaper if the package names one. Runs on the main
 * thread after IconThemeApplyActivity.scheduleApply posts it.
 */
package com.sytenia.launchers6.theme;

import android.content.Context;
import android.content.res.Resources;

import com.sytenia.launchers6.LauncherApplication;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.AppActionUtil;

final class ApplyThemeRunnable implements Runnable {
    final IconThemeApplyActivity activity;

    ApplyThemeRunnable(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Saved before the try, so the settings change even when the package context cannot be
        // opened.
        GestureSettings.setIconThemeName(activity, activity.label);
        GestureSettings.setIconThemePackage(activity, activity.packageName);
        // apply the wallpaper the theme package names in its "theme_wallpaper" string, if any
        try {
            // A package that is not installed throws here and ends in the catch.
            Context themeContext = activity.createPackageContext(activity.packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources themeRes = themeContext.getResources();
            // getIdentifier returns 0 when a name is not found, which is why both lookups check
            // for id > 0.
            int id = themeRes.getIdentifier("theme_wallpaper", "string", activity.packageName);
            if (id > 0) {
                String wallpaperDrawableString = themeRes.getString(id);
                id = themeRes.getIdentifier(wallpaperDrawableString, "drawable", activity.packageName);
                if (id > 0) {
                    AppActionUtil.setWallpaper(LauncherApplication.getAppContext(), themeRes, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
