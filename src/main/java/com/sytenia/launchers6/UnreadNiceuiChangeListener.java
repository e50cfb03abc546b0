package com.sytenia.launchers6;

import android.preference.Preference;

import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.ComponentLauncher;

final class UnreadNiceuiChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    UnreadNiceuiChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue()) {
            if (!AppActionUtil.isAppInstalled(this.setting, "com.niceui.notifier")) {
                AppActionUtil.openMarket(this.setting, "com.niceui.notifier");
                return false;
            }
            ComponentLauncher.startComponent(this.setting, "com.niceui.notifier", "com.niceui.notifier.UnreadSettingActivity");
        } else {
            Launcher.postCommand(this.setting, Launcher.COMMAND_UNREAD_PLUGIN_OFF);
        }
        return true;
    }
}
