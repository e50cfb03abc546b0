/*
 * Reacts to a new folder icon style: it records the change, parses the chosen value as a number
 * and refreshes the folder preview in the settings. For the custom style it stores the style and
 * opens an image chooser, whose result comes back to the settings with request code 1. Returning
 * true lets the new value be saved.
 */
package com.sytenia.launchers6;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class FolderIconStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    FolderIconStyleChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        int style = Integer.parseInt((String) newValue);
        LauncherSetting.updateFolderPreview(this.setting);
        // 99 means a custom image picked by the user
        if (style == 99) {
            GestureSettings.setFolderIconStyle(this.setting, "2");
            GestureSettings.setFolderIconStyle(this.setting, "99");
            try {
                Intent intent = new Intent().setType("image/*");
                // Below API level 19 the intent uses GET_CONTENT; from 19 on it uses PICK.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction("android.intent.action.GET_CONTENT");
                } else {
                    intent.setAction("android.intent.action.PICK");
                }
                // If the chooser cannot be started, the exception is dropped and the style change
                // still goes through.
                this.setting.startActivityForResult(Intent.createChooser(intent, this.setting.getString(R.string.folder_custom_select_title)), 1);
            } catch (Exception e) {
            }
        }
        return true;
    }
}
