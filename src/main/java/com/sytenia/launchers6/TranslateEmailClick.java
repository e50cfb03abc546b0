/*
 * Acts as the positive-button listener of the translation help dialog and opens an email to a
 * fixed feedback address, reaching the settings activity through its parent listener for both
 * context and strings.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

import com.sytenia.launchers6.util.AppActionUtil;

final class TranslateEmailClick implements DialogInterface.OnClickListener {
    final TranslateHelpDialogClick parent;

    TranslateEmailClick(TranslateHelpDialogClick parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppActionUtil.sendEmail(this.parent.setting, "feedback@launcher.example", this.parent.setting.getString(R.string.pref_help_to_translate_title_email), this.parent.setting.getString(R.string.help_translate_email_subject));
    }
}
