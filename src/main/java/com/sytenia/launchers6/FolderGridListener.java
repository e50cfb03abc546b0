/*
 * Dialog button handler for the folder grid: it stores the two NumberPicker values as folder rows
 * and columns in the grid profile, saves them through GestureSettings and updates the summary.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class FolderGridListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;
    private final NumberPicker columnsPicker;
    private final NumberPicker rowsPicker;

    FolderGridListener(LauncherSetting launcherSetting, NumberPicker rowsPicker, NumberPicker columnsPicker, Activity activity) {
        this.settings = launcherSetting;
        this.rowsPicker = rowsPicker;
        this.columnsPicker = columnsPicker;
        this.activity = activity;
    }

    /**
     * The profile is updated first, so the summary, which is built from the profile fields rather
     * than the pickers, shows the new values.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.settings.gridProfile.folderRows = this.rowsPicker.getValue();
        this.settings.gridProfile.folderColumns = this.columnsPicker.getValue();
        GestureSettings.setFolderRows(this.activity, this.rowsPicker.getValue());
        GestureSettings.setFolderColumns(this.activity, this.columnsPicker.getValue());
        // Rows 3 and columns 4 show "3 x 4".
        this.settings.folderGridPreference.setSummary(this.settings.gridProfile.folderRows + " x " + this.settings.gridProfile.folderColumns);
    }
}
