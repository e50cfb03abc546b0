/*
 * Handles a tap on one row of the options dialog for an installed launcher theme by comparing the
 * tapped view's tag with the apply, share, rate and uninstall labels, and logs a ThemeStore event
 * for each action taken. Apply hands the stored position to the installed view's applyThemeAt.
 * Share, rate and uninstall go through AppActionUtil with the stored title and package. The dialog
 * is dismissed after every tap.
 */
package com.sytenia.launchers6.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.dialog.ItemOptionsDialog;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.EventLogger;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeInstalledView installedView;

    private final String title;

    private final ItemOptionsDialog dialog;

    private final String packageName;

    private final int position;

    ThemeItemClickListener(ThemeInstalledView themeInstalledView, int idx, String title, String pkg, ItemOptionsDialog dialog) {
        this.installedView = themeInstalledView;
        this.position = idx;
        this.title = title;
        this.packageName = pkg;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int idx, long id) {
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_apply))) {
            this.installedView.applyThemeAt(this.position);
            EventLogger.logEvent("ThemeStore", "applyTheme", "label");
        }
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_share))) {
            AppActionUtil.shareTheme(this.installedView.context, this.title, this.packageName);
            EventLogger.logEvent("ThemeStore", "share", "label");
        }
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_rate))) {
            AppActionUtil.openMarket(this.installedView.context, this.packageName);
            EventLogger.logEvent("ThemeStore", "rate", "label");
        }
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_uninstall))) {
            // When the theme being uninstalled is the one currently applied, the theme at list
            // position 1 is applied first; the uninstall request follows in both cases.
            if (TextUtils.equals(this.installedView.currentPackageName, this.packageName)) {
                this.installedView.applyThemeAt(1);
            }
            AppActionUtil.uninstall(this.installedView.context, this.packageName);
            EventLogger.logEvent("ThemeStore", "uninstall", "label");
        }
        this.dialog.dismiss();
    }
}
