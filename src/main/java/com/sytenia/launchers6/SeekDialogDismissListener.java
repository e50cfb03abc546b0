/*
 * When the dialog it is set on is dismissed, by any means, it calls the static
 * LauncherSetting.refresh on the settings activity it holds.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

/**
 * A slider dialog closed: the summaries show the stored values again, so a cancelled slide leaves
 * no value behind that was never stored.
 */
final class SeekDialogDismissListener implements DialogInterface.OnDismissListener {
    final LauncherSetting setting;

    SeekDialogDismissListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LauncherSetting.refresh(this.setting);
    }
}
