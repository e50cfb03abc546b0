/*
 * Writes an event as one info line under tag EventLogger, e.g. "app/open/Mail"; log is the same
 * call.
 */
package com.sytenia.launchers6.util;

import android.util.Log;

/**
 * Analytics events: category, action and label.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(String category, String action, String label) {
        // A null part prints as "null".
        Log.i(TAG, category + "/" + action + "/" + label);
    }

    public static void log(String category, String action, String label) {
        logEvent(category, action, label);
    }
}
