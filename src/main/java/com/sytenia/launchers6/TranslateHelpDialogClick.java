/*
 * Handles a preference click by recording it and showing a translation help dialog. The dialog's
 * positive button hands off to TranslateEmailClick, which reads this object's setting field. The
 * negative button has a null listener, so it only closes the dialog.
 */
package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.preference.Preference;

final class TranslateHelpDialogClick implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    TranslateHelpDialogClick(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        new AlertDialog.Builder(this.setting).setTitle(R.string.pref_help_to_translate_title).setMessage(R.string.help_to_translate_msg).setPositiveButton(R.string.help_translate_ok, new TranslateEmailClick(this)).setNegativeButton(R.string.cancel, null).create().show();
        return true;
    }
}
