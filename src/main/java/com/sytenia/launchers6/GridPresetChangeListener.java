package com.sytenia.launchers6;

import android.content.Context;
import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class GridPresetChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    GridPresetChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        int preset = Integer.parseInt((String) newValue);
        Context context = this.setting;
        int columns = GestureSettings.getInt(context, "pref_drawer_grid_cloumn_sizepref_default_size");
        int landscapeColumns = GestureSettings.getInt(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size");
        int rows = GestureSettings.getInt(context, "pref_drawer_grid_row_sizepref_default_size");
        int landscapeRows = GestureSettings.getInt(context, "pref_drawer_landscape_grid_row_sizepref_default_size");
        switch (preset) {
            case 0:
                applyGridPreset(context, 0.8f, 0.9f, true, rows, columns + 1, landscapeRows, landscapeColumns + 1);
                break;
            case 1:
                applyGridPreset(context, 1.0f, 1.0f, true, rows, columns, landscapeRows, landscapeColumns);
                break;
            case 2:
                applyGridPreset(context, 1.235f, 1.235f, false, rows, columns, landscapeRows, landscapeColumns - 1);
                break;
            case 3:
                applyGridPreset(context, 1.4f, 1.4f, false, rows - 1, columns - 1, landscapeRows - 1, landscapeColumns - 1);
                break;
        }
        return true;
    }

    private void applyGridPreset(Context context, float widthScale, float heightScale, boolean checked, int gridRows, int gridColumns, int landscapeGridRows, int landscapeGridColumns) {
        GestureSettings.setDrawerWidthScale(context, widthScale);
        GestureSettings.setDrawerHeightScale(context, heightScale);
        int widthPercent = (int) (widthScale * 100.0f);
        setting.drawerWidthPreference.setSummary(widthPercent + "%");
        int heightPercent = (int) (heightScale * 100.0f);
        setting.drawerHeightPreference.setSummary(heightPercent + "%");
        if (setting.drawerLabelPreference != null) {
            setting.drawerLabelPreference.setChecked(checked);
        }
        setting.gridProfile.numRows = gridRows;
        setting.gridProfile.numColumns = gridColumns;
        GestureSettings.setDrawerGridRows(context, gridRows);
        GestureSettings.setDrawerGridColumns(context, gridColumns);
        if (setting.drawerGridPreference != null) {
            setting.drawerGridPreference.setSummary(gridRows + " x " + gridColumns);
        }
        setting.gridProfile.landscapeRows = landscapeGridRows;
        setting.gridProfile.landscapeColumns = landscapeGridColumns;
        GestureSettings.setDrawerLandscapeGridRows(context, landscapeGridRows);
        GestureSettings.setDrawerLandscapeGridColumns(context, landscapeGridColumns);
        if (setting.drawerLandscapeGridPreference != null) {
            setting.drawerLandscapeGridPreference.setSummary(landscapeGridRows + " x " + landscapeGridColumns);
        }
    }
}
