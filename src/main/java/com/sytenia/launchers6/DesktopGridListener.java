/*
 * Dialog button handler that applies the desktop grid chosen on two NumberPickers. It writes rows
 * and columns to the in-memory grid profile, saves them through GestureSettings and refreshes the
 * preference summary.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class DesktopGridListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;
    private final NumberPicker columnsPicker;
    private final NumberPicker rowsPicker;

    DesktopGridListener(LauncherSetting launcherSetting, NumberPicker rowsPicker, NumberPicker columnsPicker, Activity activity) {
        this.settings = launcherSetting;
        this.rowsPicker = rowsPicker;
        this.columnsPicker = columnsPicker;
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so every button this is attached to applies the picked
     * values.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.settings.gridProfile.desktopRows = this.rowsPicker.getValue();
        this.settings.gridProfile.desktopColumns = this.columnsPicker.getValue();
        GestureSettings.setDesktopRows(this.activity, this.rowsPicker.getValue());
        GestureSettings.setDesktopColumns(this.activity, this.columnsPicker.getValue());
        // The summary reads rows x columns, e.g. 5 and 4 give "5 x 4".
        this.settings.desktopGridPreference.setSummary(this.rowsPicker.getValue() + " x " + this.columnsPicker.getValue());
    }
}
