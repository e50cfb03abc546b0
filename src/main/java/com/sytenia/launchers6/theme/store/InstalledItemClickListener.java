/*
 * Handles a tap on one row of the options dialog for an installed locker theme by matching the
 * tapped view's tag against the apply, share, rate and uninstall labels. The constructor captures
 * the theme's list position, package name and title. Apply goes back to the locker view's
 * applyTheme with that position, and the other actions go through AppActionUtil. The dialog is
 * dismissed after every tap, even one that matches no label.
 */
package com.sytenia.launchers6.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.dialog.ItemOptionsDialog;
import com.sytenia.launchers6.util.AppActionUtil;

final class InstalledItemClickListener implements AdapterView.OnItemClickListener {

    final LockerInstalledView installedView;

    private final String title;

    private final int position;

    private final ItemOptionsDialog dialog;

    private final String packageName;

    InstalledItemClickListener(LockerInstalledView lockerInstalledView, int idx, String pkg, String title, ItemOptionsDialog dialog) {
        this.installedView = lockerInstalledView;
        this.position = idx;
        this.packageName = pkg;
        this.title = title;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int idx, long id) {
        // Tags are compared with the localized label strings, ignoring case, so a row's tag must
        // carry the text of its label resource; a row with no tag throws when toString is called.
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_apply))) {
            this.installedView.applyTheme(this.position);
        }
        // With no package name, the app itself is shared instead of a theme.
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.btn_share))) {
            if (this.packageName != null) {
                AppActionUtil.shareTheme(this.installedView.context, this.title, this.packageName);
            } else {
                AppActionUtil.shareApp(this.installedView.context);
            }
        }
        // Rating also falls back to this app's own market page when no package name is set.
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_rate))) {
            if (this.packageName != null) {
                AppActionUtil.openMarket(this.installedView.context, this.packageName);
            } else {
                AppActionUtil.openMarket(this.installedView.context, this.installedView.context.getPackageName());
            }
        }
        if (view.getTag().toString().equalsIgnoreCase(this.installedView.context.getString(R.string.theme_uninstall))) {
            TextUtils.equals(LockerInstalledView.selectedPackage, this.packageName);
            AppActionUtil.uninstall(this.installedView.context, this.packageName);
        }
        this.dialog.dismiss();
    }
}
