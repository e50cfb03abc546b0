/*
 * Dialog button handler for the landscape drawer grid: it stores the picked rows and columns as
 * landscapeRows and landscapeColumns in the grid profile, saves them through GestureSettings and
 * updates the landscape summary.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class LandscapeGridListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;
    private final NumberPicker columnsPicker;
    private final NumberPicker rowsPicker;

    LandscapeGridListener(LauncherSetting launcherSetting, NumberPicker rowsPicker, NumberPicker columnsPicker, Activity activity) {
        this.settings = launcherSetting;
        this.rowsPicker = rowsPicker;
        this.columnsPicker = columnsPicker;
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so any button wired to this listener applies the values.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.settings.gridProfile.landscapeRows = this.rowsPicker.getValue();
        this.settings.gridProfile.landscapeColumns = this.columnsPicker.getValue();
        GestureSettings.setLandscapeRows(this.activity, this.rowsPicker.getValue());
        GestureSettings.setLandscapeColumns(this.activity, this.columnsPicker.getValue());
        // Built straight from the pickers, e.g. 4 and 7 give "4 x 7".
        this.settings.drawerLandscapeGridPreference.setSummary(this.rowsPicker.getValue() + " x " + this.columnsPicker.getValue());
    }
}
