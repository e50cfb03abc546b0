/*
 * Dialog click handler that, on press, applies the icon label option it was built for.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

final class IndexApplyClickListener implements
        android.content.DialogInterface.OnClickListener {
    IndexApplyClickListener(LauncherSetting setting, int index) {
        this.setting = setting;
        // The index is fixed at construction, and the which argument of onClick goes unused.
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherSetting.applyIconLabelOption(setting, setting, index);
    }

    final LauncherSetting setting;
    private final int index;
}
