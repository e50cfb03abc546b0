/*
 * Finds font files inside the installed packages' APKs, stores the list in the default
 * preferences, and builds the Typeface for the font chosen in the settings. scan hands the work to
 * a background thread running scanPackages. scanPackages opens each package's APK through
 * listFontAssets, sends progress through report, and writes the list only when it differs from the
 * stored one. cancel sets a volatile flag that the loop checks between packages. getFontList reads
 * the stored list back. getTypeface keeps the last built Typeface in static fields, keyed by the
 * preference value, so it does no work while the choice is unchanged.
 */
package com.sytenia.launchers6.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds the fonts that installed packages carry in their assets (.ttf and .otf files), keeps the
 * list in the settings, and makes the Typeface of the font chosen in the settings.
 *
 * A scan runs on its own thread and reports to the handler with arg1 1 (the package being read),
 * 2 (a font found, with the count so far) and 3 (done); obj is always a FontScanResult.
 */
public final class FontScanner {
    static final String KEY_FONT = "pref_font";
    static final String KEY_FONT_STYLE = "pref_font_style";
    // one "pkg;asset path" per line
    static final String KEY_FONT_LIST = "pref_font_list";

    /**
     * Created on first use by getInstance. That method is synchronized, so two threads can never
     * create two instances.
     */
    private static FontScanner sInstance;

    /**
     * The preference value that sTypeface was built from. It is null until the first getTypeface
     * call, so that first call always builds.
     */
    private static String sTypefaceValue;
    private static Typeface sTypeface;

    /**
     * Volatile, because cancel is called on another thread while the scan thread polls this flag.
     */
    private volatile boolean cancelled;

    public static synchronized FontScanner getInstance() {
        if (sInstance == null) {
            sInstance = new FontScanner();
        }
        return sInstance;
    }

    public void scan(Context context, Handler handler) {
        // Cleared before the thread starts, so a cancel left over from an earlier scan does not
        // stop this one.
        cancelled = false;
        // The thread holds the application context, so the scan can outlive the activity that
        // started it.
        final Context appContext = context.getApplicationContext();
        final Handler target = handler;
        new Thread("FontScanner") {
            @Override
            public void run() {
                scanPackages(appContext, target);
            }
        }.start();
    }

    /**
     * Stops a running scan; the stored list stays as it was.
     */
    public void cancel() {
        cancelled = true;
    }

    private void scanPackages(Context context, Handler handler) {
        ArrayList<String> fonts = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            // Checked once per package, so a cancel takes effect only after the APK being read is
            // finished. A cancelled scan returns without storing a list and without sending stage
            // 3.
            if (cancelled) {
                return;
            }
            // Sent for every package, including those without a sourceDir; count is the number of
            // fonts found so far.
            report(handler, 1, app.packageName, fonts.size(), false);
            if (app.sourceDir == null) {
                continue;
            }
            for (String asset : listFontAssets(app.sourceDir)) {
                fonts.add(app.packageName + ";" + asset);
                report(handler, 2, app.packageName, fonts.size(), false);
            }
        }
        if (cancelled) {
            return;
        }
        String list = TextUtils.join("\n", fonts);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Compares the whole joined text, so the same fonts found in a different package order
        // also count as a change.
        boolean changed = !list.equals(prefs.getString(KEY_FONT_LIST, ""));
        if (changed) {
            // commit writes synchronously, which is acceptable here because this runs on the scan
            // thread.
            prefs.edit().putString(KEY_FONT_LIST, list).commit();
        }
        // changed tells the handler whether the stored list was replaced, for example so it knows
        // to reload its choices.
        report(handler, 3, null, fonts.size(), changed);
    }

    // each message gets its own result, as the scan goes on while the handler reads it
    private static void report(Handler handler, int stage, String packageName, int count, boolean changed) {
        FontScanResult result = new FontScanResult();
        result.packageName = packageName;
        result.count = count;
        result.changed = changed;
        // what is always 0; the stage goes in arg1, and arg2 is unused.
        handler.obtainMessage(0, stage, 0, result).sendToTarget();
    }

    private static List<String> listFontAssets(String apkPath) {
        ArrayList<String> assets = new ArrayList<String>();
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String lower = name.toLowerCase();
                // The extension test ignores case but the prefix test does not:
                // "assets/fonts/A.TTF" is kept, while "Assets/a.ttf" is skipped.
                if (name.startsWith("assets/") && (lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                    // The path is stored relative to the assets folder, the form that
                    // Typeface.createFromAsset in getTypeface expects. For example,
                    // "assets/fonts/a.ttf" becomes "fonts/a.ttf".
                    assets.add(name.substring("assets/".length()));
                }
            }
        } catch (IOException e) {
            // not a readable package file: it holds no fonts for us
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
        return assets;
    }

    /**
     * The fonts found by the last scan, as "pkg;asset path".
     */
    static String[] getFontList(Context context) {
        String list = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FONT_LIST, "");
        // An empty stored list gives an empty array; splitting "" would give a one-element array
        // holding "".
        return list.length() == 0 ? new String[0] : list.split("\n");
    }

    /**
     * The chosen font, or null for the system font (or when its package is gone).
     */
    public static synchronized Typeface getTypeface(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FONT, "");
        // value is never null here because the default is "", so the null held before the first
        // build never matches.
        if (value.equals(sTypefaceValue)) {
            return sTypeface;
        }
        Typeface typeface = null;
        int split = value.indexOf(';');
        // split must be above 0, so a value of "" or one starting with ';' gives null, which means
        // the system font.
        if (split > 0) {
            try {
                // The package's own context is needed to reach its assets. A package that is gone,
                // or an asset that cannot be read, throws, and the exception is caught below.
                Context fontContext = context.createPackageContext(value.substring(0, split), 0);
                typeface = Typeface.createFromAsset(fontContext.getAssets(), value.substring(split + 1));
            } catch (Exception e) {
                typeface = null;
            }
        }
        // Failures are cached as well, so a missing font is not tried again until the preference
        // value changes.
        sTypefaceValue = value;
        sTypeface = typeface;
        return typeface;
    }

    /**
     * One of Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC.
     */
    public static int getTypefaceStyle(Context context) {
        // A list preference stores the style as a string; the default "0" equals Typeface.NORMAL.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FONT_STYLE, "0"));
    }
}
