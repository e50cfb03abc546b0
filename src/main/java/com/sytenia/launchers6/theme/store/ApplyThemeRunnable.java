package com.sytenia.launchers6.theme.store;

import android.content.Intent;

import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.EventLogger;

/**
 * Applies the theme at a list position: the theme's wallpaper first, then the theme broadcast to
 * the launcher.
 */
final class ApplyThemeRunnable implements Runnable {

    final ThemeInstalledView installedView;

    private final int position;

    ApplyThemeRunnable(ThemeInstalledView installedView, int position) {
        this.installedView = installedView;
        this.position = position;
    }

    @Override
    public final void run() {
        boolean changed;
        ThemeInfo themeInfo = (ThemeInfo) this.installedView.themeList.get(this.position);
        // The theme's wallpaper is set first; the theme itself follows 500 ms later, in a second
        // pass that skips the wallpaper.
        if (this.installedView.tryApplyWallpaper(themeInfo.packageName)) {
            this.installedView.skipWallpaper = true;
            this.installedView.handler.postDelayed(this, 500);
            return;
        }
        this.installedView.skipWallpaper = false;
        try {
            if (this.installedView.currentPackageName == null) {
                EventLogger.logEvent("ThemeStore", "applyTheme_mApplyThemePkg_is_null", "label");
            }
            // With no applied package recorded, nothing changes except the log entry; the progress
            // dialog is still dismissed below.
            if (this.installedView.currentPackageName != null) {
                if (!this.installedView.currentPackageName.equals(themeInfo.packageName)) {
                    changed = true;
                } else {
                    changed = false;
                }
                // The apply broadcast is sent only when the theme differs from the one already
                // applied.
                if (changed) {
                    Intent intent = new Intent("com.kk.launcher.ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", themeInfo.title);
                    this.installedView.context.sendBroadcast(intent);
                }
                // If the old package has no recorded position, the entry at position 1 is
                // deselected.
                int oldPosition = 1;
                if (this.installedView.positionByPackage.get(this.installedView.currentPackageName) != null) {
                    oldPosition = ((Integer) this.installedView.positionByPackage.get(this.installedView.currentPackageName)).intValue();
                }
                ((ThemeInfo) this.installedView.themeList.get(oldPosition)).selected = false;
                this.installedView.currentPackageName = themeInfo.packageName;
                themeInfo.selected = true;
            }
        } catch (Exception e) {
            EventLogger.logEvent("ThemeStore", "applyTheme_run_ex", "label");
        }
        ThemeInstalledView.dismissProgressAndRefresh(this.installedView);
    }
}
