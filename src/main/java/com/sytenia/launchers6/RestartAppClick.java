/*
 * Handles a preference click by recording it and then ending the app, which kills its own process.
 */
package com.sytenia.launchers6;

import android.os.Process;
import android.preference.Preference;

final class RestartAppClick implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RestartAppClick(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The click is tracked first because nothing after killProcess on the current pid is
        // expected to run, so the return below is normally never reached.
        Process.killProcess(Process.myPid());
        return true;
    }
}
