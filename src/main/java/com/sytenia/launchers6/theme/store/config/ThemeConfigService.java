/*
 * Fetches the theme list into the cache and tracks whether its version is newer than the one the
 * user last saw. init copies the stored list version into the seen version, broadcasts
 * ACTION_ICON_CHANGE and starts a ThemeConfigUpdate thread, which calls update. update broadcasts
 * again only when ConfigCache.update returns true. shouldShowNewIcon compares the two stored
 * versions, and the preview helpers place pictures in the shared cache directory.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;

/**
 * The online theme list: {"version":n,"themes":[…]} at /theme/theme_config.json on the content
 * server, cached on storage, with the theme previews. A list of a higher version than the one the
 * user saw last in the store shows the launcher's new-theme badge.
 */
public final class ThemeConfigService {
    static final String ACTION_ICON_CHANGE = "com.kk.launcher.ACTION_KK_THEME_ICON_CHANGE";
    private static final String PATH = "/theme/theme_config.json";
    private static final String NAME = "theme_config";
    private static final String KEY_VERSION = "theme_config_version";
    private static final String KEY_SEEN_VERSION = "theme_config_seen_version";

    /**
     * The theme tab is open: the cached list counts as seen, and the server's list is fetched in the
     * background for the next time.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = ConfigCache.prefs(app);
        // commit blocks until the value is written. Example: stored version 7 makes seen 7, so the
        // badge goes off right away.
        prefs.edit().putInt(KEY_SEEN_VERSION, prefs.getInt(KEY_VERSION, 0)).commit();
        app.sendBroadcast(new Intent(ACTION_ICON_CHANGE));
        // The fetch runs after the seen mark, so a newer list it brings raises the badge for the
        // next visit.
        new Thread(new ThemeConfigUpdate(app)).start();
    }

    static void update(Context context) {
        try {
            if (ConfigCache.update(context, PATH, NAME, KEY_VERSION)) {
                context.sendBroadcast(new Intent(ACTION_ICON_CHANGE));
            }
        } catch (Exception e) {
            Log.w("ThemeConfigService", "theme list not fetched: " + e);
        }
    }

    /**
     * The cached list; throws when there is none yet, so the caller takes the bundled copy.
     */
    public static String load() throws IOException {
        return ConfigCache.read(NAME);
    }

    public static boolean shouldShowNewIcon(Context context) {
        SharedPreferences prefs = ConfigCache.prefs(context);
        // Both default to 0, so the badge stays off until a version is stored; stored 8 against
        // seen 7 turns it on.
        return prefs.getInt(KEY_VERSION, 0) > prefs.getInt(KEY_SEEN_VERSION, 0);
    }

    /**
     * Where the preview of a theme package is cached.
     */
    public static String getPreviewPath(String packageName) {
        // The path has no extension and is keyed only by package, so the theme and locker stores
        // share one preview per package.
        return ConfigCache.getDir() + "preview/" + packageName;
    }

    /**
     * Downloads a preview into the cache; null when it can't be had.
     */
    public static Bitmap loadPreview(String previewUrl, String packageName) {
        // 360 by 640 is the size handed to the download's decode; the preview is kept at
        // getPreviewPath.
        return ConfigCache.download(previewUrl, getPreviewPath(packageName), 360, 640);
    }
}
