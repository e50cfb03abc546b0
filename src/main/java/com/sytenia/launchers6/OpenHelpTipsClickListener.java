/*
 * Opens HelpActivity on its tips page with the title shown when the preference is clicked. The
 * click is tracked first, and the activity is started from the LauncherSetting context.
 */
package com.sytenia.launchers6;

import android.content.Intent;
import android.preference.Preference;

import com.sytenia.launchers6.util.HelpActivity;

final class OpenHelpTipsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OpenHelpTipsClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The explicit intent names HelpActivity directly, so it goes to that activity and no
        // other.
        Intent intent = new Intent(this.setting, HelpActivity.class);
        // Uses the same extras as OpenHelpPageClick except switch_webview_select, which is the tips
        // page here and the help page there.
        intent.putExtra("show_or_hide_title", HelpActivity.TITLE_SHOWN);
        intent.putExtra("switch_webview_select", HelpActivity.PAGE_TIPS);
        this.setting.startActivity(intent);
        return true;
    }
}
