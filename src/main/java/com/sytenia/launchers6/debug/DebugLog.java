/*
 * Writes timestamped lines to a text file in the app's files directory while a boolean preference
 * is on. start sets that preference and rewrites the file with a one-line header. write appends
 * only while the preference holds, and every append funnels through one synchronized method.
 * getLogPath and getLogUri expose the same file by path and through the content provider's
 * authority. DebugLogProvider reads it back through getLogFile.
 */
package com.sytenia.launchers6.debug;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.sytenia.launchers6.LauncherApplication;
import com.sytenia.launchers6.util.AppActionUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The debug log file that Slog writes to while debug logging is on. Logging is on while the
 * settings' debug log box is: start() sets that box's value itself, so the lines logged right
 * after it go in, and switching the box off ends the logging.
 */
public final class DebugLog {
    public static final String KEY_ENABLED = "pref_debug_log";
    /**
     * Must match the authority the provider is registered under, or getLogUri points at nothing.
     */
    static final String AUTHORITY = "com.sytenia.launchers6.debuglog";
    private static final String FILE_NAME = "debug_log.txt";

    public static boolean isEnabled() {
        // Null before the application has set its context, and then logging counts as off.
        Context context = LauncherApplication.getAppContext();
        return context != null
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLED, false);
    }

    /**
     * Begins a new log, headed by the app version and the device.
     */
    public static void start(Context context) {
        // commit writes synchronously, so the flag is stored before the header is written and
        // write calls made right after already see it on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ENABLED, true).commit();
        File file = getLogFile(context);
        // Deleting first makes the header the first line of the new log rather than an addition to
        // the old one.
        file.delete();
        append(file, "Launcher " + AppActionUtil.getVersionName(context) + " (" + AppActionUtil.getVersionCode(context)
                + "), " + Build.MODEL + ", Android " + Build.VERSION.SDK_INT);
    }

    /**
     * The log file's path, or null when there is no log.
     */
    public static String getLogPath() {
        Context context = LauncherApplication.getAppContext();
        if (context == null) {
            return null;
        }
        File file = getLogFile(context);
        // Null also when logging was never started, since only start and write create the file.
        return file.exists() ? file.getPath() : null;
    }

    /**
     * The address under which other apps (the mail app) may read the log.
     */
    public static Uri getLogUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + FILE_NAME);
    }

    public static void write(String tag, String msg) {
        Context context = LauncherApplication.getAppContext();
        // The preference is read on every call, so turning the box off stops the very next line.
        if (context != null && isEnabled()) {
            // Pattern gives month-day, 24-hour time and milliseconds, with US locale so the digits
            // are always ASCII.
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            append(getLogFile(context), time + " " + tag + ": " + msg);
        }
    }

    static File getLogFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * Static synchronized, so lines from different threads are never interleaved within the file.
     */
    private static synchronized void append(File file, String line) {
        FileWriter writer = null;
        try {
            // true opens in append mode; the file is created if it does not exist yet.
            writer = new FileWriter(file, true);
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            // a line that cannot be written is left out
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
