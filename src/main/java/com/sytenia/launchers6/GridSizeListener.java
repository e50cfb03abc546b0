/*
 * Dialog button handler for the app drawer grid: it copies the picked rows and columns into the
 * grid profile's numRows and numColumns, saves them through GestureSettings and updates the drawer
 * grid summary.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class GridSizeListener implements DialogInterface.OnClickListener {
    final LauncherSetting settings;
    private final Activity activity;
    private final NumberPicker columnsPicker;
    private final NumberPicker rowsPicker;

    GridSizeListener(LauncherSetting launcherSetting, NumberPicker rowsPicker, NumberPicker columnsPicker, Activity activity) {
        this.settings = launcherSetting;
        this.rowsPicker = rowsPicker;
        this.columnsPicker = columnsPicker;
        this.activity = activity;
    }

    /**
     * The which argument is ignored; any button wired to this applies the values.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.settings.gridProfile.numRows = this.rowsPicker.getValue();
        this.settings.gridProfile.numColumns = this.columnsPicker.getValue();
        GestureSettings.setNumRows(this.activity, this.rowsPicker.getValue());
        GestureSettings.setNumColumns(this.activity, this.columnsPicker.getValue());
        // The (int) casts keep the summary in whole numbers, e.g. 6 rows and 5 columns read "6 x
        // 5".
        this.settings.drawerGridPreference.setSummary((int) this.settings.gridProfile.numRows + " x " + (int) this.settings.gridProfile.numColumns);
    }
}
