/*
 * Reloads both the online and the installed lists of the locker theme activity when a package
 * broadcast arrives. It acts when the changed package's name starts with com.apps.mynote.theme, or
 * on any broadcast while the package in LockerThemeTabActivity.themeAction is installed.
 */
package com.sytenia.launchers6.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.util.AppActionUtil;

final class LockerPackageReceiver extends BroadcastReceiver {

    final LockerThemeTabActivity activity;

    LockerPackageReceiver(LockerThemeTabActivity lockerThemeTabActivity) {
        this.activity = lockerThemeTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getDataString().startsWith("package:com.apps.mynote.theme") || AppActionUtil.isPackageInstalled(context, LockerThemeTabActivity.themeAction)) {
            this.activity.onlineView.reload();
            this.activity.installedView.reload();
        }
    }
}
