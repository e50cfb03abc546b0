package com.sytenia.launchers6.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.util.AppActionUtil;

final class ThemeTabPackageReceiver extends BroadcastReceiver {

    final ThemeTabActivity activity;

    ThemeTabPackageReceiver(ThemeTabActivity themeTabActivity) {
        this.activity = themeTabActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Asks for a refresh when a com.kk.launcher.theme package changes, or on any package
        // broadcast while the themes package is installed.
        if (intent.getDataString().startsWith("package:com.kk.launcher.theme") || AppActionUtil.isPackageInstalled(context, "com.sytenia.launchers6.themes")) {
            ThemeTabActivity.requestRefresh(this.activity);
        }
    }
}
