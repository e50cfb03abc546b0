package com.sytenia.launchers6.theme.store;

import android.content.Intent;

import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.EventLogger;

/**
 * Applies the theme at a list position once the installed view stops reporting that package as
 * busy.
 */
final class ApplyThemeRunnable implements Runnable {

    final ThemeInstalledView installedView;

    private final int position;

    ApplyThemeRunnable(ThemeInstalledView themeInstalledView, int idx) {
        this.installedView = themeInstalledView;
        this.position = idx;
    }

    @Override
    public final void run() {
        boolean z;
        ThemeInfo themeInfo = (ThemeInfo) this.installedView.themes.get(this.position);
        // Reposts itself every 500 ms while the package is busy, and keeps the applying flag set
        // until it can proceed.
        if (this.installedView.isApplying(themeInfo.url)) {
            // still busy: check again shortly
            this.installedView.applying = true;
            this.installedView.handler.postDelayed(this, 500);
            return;
        }
        this.installedView.applying = false;
        try {
            if (this.installedView.appliedPackage == null) {
                EventLogger.logEvent("ThemeStore", "applyTheme_mApplyThemePkg_is_null", "label");
            }
            // With no applied package recorded, nothing changes except the log entry; access$2800
            // still runs below.
            if (this.installedView.appliedPackage != null) {
                if (!this.installedView.appliedPackage.equals(themeInfo.url)) {
                    z = true;
                } else {
                    z = false;
                }
                // The apply broadcast is sent only when the theme differs from the one already
                // applied.
                if (z) {
                    Intent intent = new Intent("com.kk.launcher.ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", themeInfo.url);
                    intent.putExtra("EXTRA_THEME_NAME", themeInfo.title);
                    this.installedView.context.sendBroadcast(intent);
                }
                // If the old package has no recorded position, the entry at position 1 is
                // deselected.
                int i = 1;
                if (this.installedView.positionByPackage.get(this.installedView.appliedPackage) != null) {
                    i = ((Integer) this.installedView.positionByPackage.get(this.installedView.appliedPackage)).intValue();
                }
                ((ThemeInfo) this.installedView.themes.get(i)).selected = false;
                this.installedView.appliedPackage = themeInfo.url;
                themeInfo.selected = true;
            }
        } catch (Exception e) {
            EventLogger.logEvent("ThemeStore", "applyTheme_run_ex", "label");
        }
        ThemeInstalledView.access$2800(this.installedView);
    }
}
