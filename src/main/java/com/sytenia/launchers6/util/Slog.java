/*
 * Sends each message to logcat at debug level, then to DebugLog.write with the same tag.
 */
package com.sytenia.launchers6.util;

import android.util.Log;

import com.sytenia.launchers6.debug.DebugLog;

/**
 * Debug log of the launcher's own steps, e.g. the brightness tile and icon changes; also written
 * to the debug log file while debug logging is on.
 */
public final class Slog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
        DebugLog.write(tag, msg);
    }
}
