/*
 * Builds a plain-text block of diagnostic details: app version, device model, SDK level, and the
 * default locale's country and language. Five leading newlines separate it from any text placed
 * before it, and "---" lines mark its start and end.
 */
package com.sytenia.launchers6.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class DeviceInfo {
    public static String buildSystemInfo(Context context) {
        StringBuilder info = new StringBuilder();
        info.append("\n\n\n\n\n");
        info.append("--- System Info ---\n");
        info.append("App version:").append(AppActionUtil.getAppVersion(context)).append("\n");
        info.append("Phone Model:").append(Build.MODEL).append("\n");
        info.append("Android version:").append(Build.VERSION.SDK_INT).append("\n");
        info.append("Country:").append(Locale.getDefault().getCountry()).append("\n");
        info.append("Language:").append(Locale.getDefault().getLanguage()).append("\n");
        info.append("---");
        return info.toString();
    }
}
