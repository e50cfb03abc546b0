package com.sytenia.launchers6;

import android.content.Intent;
import android.preference.Preference;

import com.sytenia.launchers6.util.HelpActivity;

final class OpenHelpPageClick implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    OpenHelpPageClick(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        Intent intent = new Intent(this.setting, HelpActivity.class);
        // Uses the same extras as OpenHelpTipsClickListener except switch_webview_select, which is
        // 204 here and 202 there.
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 204);
        this.setting.startActivity(intent);
        return true;
    }
}
