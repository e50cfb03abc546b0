package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.AppActionUtil;

/**
 * Opens the wallpaper component if its package is installed, otherwise its store listing. Unlike
 * the other click listeners, it does not call trackPreferenceClick.
 */
final class WallpaperLaunchClickListener implements
        android.preference.Preference.OnPreferenceClickListener {
    WallpaperLaunchClickListener(LauncherSetting setting) {
        this.setting = setting;
        wallpaperPackage = "mob.apps.wallpaper";
        wallpaperClass = "mob.apps.wallpaper.main.MainWallpaper";
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (AppActionUtil.isAppInstalled(setting, wallpaperPackage))
            AppActionUtil.launchComponent(setting, wallpaperPackage, wallpaperClass);
        else
            AppActionUtil.showInStore(setting, wallpaperPackage);
        return true;
    }

    final LauncherSetting setting;
    final String wallpaperPackage;
    final String wallpaperClass;
}
