/*
 * Reacts to the debug-log switch in settings. Switching it on starts DebugLog if it is not already
 * running, shows a notice dialog, and then writes a label, class and package line to Slog for each
 * launcher activity. Switching it off while logging is enabled builds a send intent to a fixed
 * feedback address, with the version in the subject and the log attached when a log path exists.
 */
package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.Preference;

import com.sytenia.launchers6.debug.DebugLog;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.Slog;

import java.util.List;

final class DebugLogToggleChange implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DebugLogToggleChange(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // newValue is cast to Boolean, so this listener must sit on a two-state preference; any
        // other value type would throw ClassCastException.
        if (((Boolean) newValue).booleanValue()) {
            // Only the first switch-on starts logging and shows the notice, but the launcher
            // activities are logged on every switch-on.
            if (!DebugLog.isEnabled()) {
                DebugLog.start(this.setting);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.setting);
                builder.setTitle(R.string.pref_help_to_debug_title);
                builder.setMessage(R.string.debug_notice_msg);
                builder.setPositiveButton(this.setting.getString(R.string.confirm), new DebugDialogOkClick(this));
                builder.show();
            }
            logLauncherActivities();
        } else if (DebugLog.isEnabled()) {
            String logPath = DebugLog.getLogPath();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[] recipients = new String[]{"feedback@launcher.example"};
            // For example, version name 2.1 and code 21 give " Launcher S6 debug log (2.1_21)",
            // with its leading space.
            String subject = " Launcher S6 debug log (" + AppActionUtil.getVersionName(this.setting) + "_" + AppActionUtil.getVersionCode(this.setting) + ")";
            intent.putExtra("android.intent.extra.EMAIL", recipients);
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", "");
            // The stream extra and the read grant are added together, and only when getLogPath
            // returns a path.
            if (logPath != null) {
                intent.putExtra("android.intent.extra.STREAM", DebugLog.getLogUri());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setType("plain/text");
            // Any failure to start the activity, such as no app handling the send, is caught, and
            // the change is still accepted.
            try {
                this.setting.startActivity(intent);
            } catch (Exception e) {
            }
        }
        // Every branch reaches this line, so the preference always keeps the new value.
        return true;
    }

    private void logLauncherActivities() {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = null;
        PackageManager pm = null;
        try {
            pm = this.setting.getPackageManager();
            apps = pm.queryIntentActivities(mainIntent, 0);
        } catch (Exception e) {
        }
        // If getting the package manager or running the query throws, one of them stays null and
        // nothing is logged.
        if (!(pm == null || apps == null)) {
            int count = apps.size();
            for (int i = 0; i < count; i++) {
                ResolveInfo info = apps.get(i);
                Slog.log("Allapps", "Allapp___name=" + info.activityInfo.loadLabel(pm).toString() + ", class=" + info.activityInfo.name + ", pkg=" + info.activityInfo.packageName);
            }
        }
    }
}
