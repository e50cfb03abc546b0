package com.sytenia.launchers6.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class DeviceInfo {
    /**
     * Builds a plain-text block with app version, model, SDK level and locale. The leading blank
     * lines keep it separate from any text typed above it.
     */
    public static String buildSystemInfo(Context context) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("\n\n\n\n\n");
        sBuilder.append("--- System Info ---\n");
        sBuilder.append("App version:").append(AppActionUtil.getAppVersion(context)).append("\n");
        sBuilder.append("Phone Model:").append(Build.MODEL).append("\n");
        sBuilder.append("Android version:").append(Build.VERSION.SDK_INT).append("\n");
        sBuilder.append("Country:").append(Locale.getDefault().getCountry()).append("\n");
        sBuilder.append("Language:").append(Locale.getDefault().getLanguage()).append("\n");
        sBuilder.append("---");
        return sBuilder.toString();
    }
}
