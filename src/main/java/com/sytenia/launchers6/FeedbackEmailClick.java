package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.DeviceInfo;

final class FeedbackEmailClick implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FeedbackEmailClick(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The subject is the feedback title formatted with the version name. The body carries
        // DeviceInfo.buildSystemInfo for this device.
        AppActionUtil.sendEmail(this.setting, "feedback@launcher.example", this.setting.getString(R.string.email_feedback_title, AppActionUtil.getVersionName(this.setting)), DeviceInfo.buildSystemInfo(this.setting));
        return true;
    }
}
