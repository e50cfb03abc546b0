/*
 * Choosing the dialog button calls AppActionUtil.openMarket with the settings activity it holds
 * and that activity's own package name.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

import com.sytenia.launchers6.util.AppActionUtil;

/**
 * "Rate now" of the rate dialog: this app's page in the store.
 */
final class RateClickListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;

    RateClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppActionUtil.openMarket(this.setting, this.setting.getPackageName());
    }
}
