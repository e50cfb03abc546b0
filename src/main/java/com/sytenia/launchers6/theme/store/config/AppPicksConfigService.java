/*
 * start can mark the cached list as seen, then runs update on a new thread inside a FutureTask
 * that it keeps in pending. loadConfig waits on that task before reading the cache, so it returns
 * the freshest list a running fetch can give. update lets ConfigCache decide whether the list is
 * newer and broadcasts only then. isAppPicksNew compares the stored version with the seen one.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.concurrent.FutureTask;

/**
 * The recommended apps: {"version":n,"topics":[…],"picks":[…]} at /picks/app_picks_config.json on
 * the content server, cached on storage, with the apps' icons. A list of a higher version than the
 * one the user saw last highlights the store's apps tab and shows the launcher's new-picks badge.
 */
public final class AppPicksConfigService {
    static final String ACTION_ICON_CHANGE = "com.kk.launcher.ACTION_KK_PICKS_ICON_CHANGE";
    static final String ACTION_PICKS_NEW = "com.kk.launcher.ACTION_APP_PICKS_IS_NEW";
    private static final String PATH = "/picks/app_picks_config.json";
    private static final String NAME = "app_picks_config";
    private static final String KEY_VERSION = "app_picks_version";
    private static final String KEY_SEEN_VERSION = "app_picks_seen_version";
    /**
     * Volatile so a loadConfig thread sees the task start stored; each start replaces it, so only
     * the latest fetch is awaited.
     */
    private static volatile FutureTask<Void> pending;

    /**
     * Fetches the server's list in the background. seen: the user is looking at the store or the
     * picks, so the cached list counts as seen and the launcher's badge goes.
     */
    public static void start(Context context, boolean seen) {
        Context app = context.getApplicationContext();
        if (seen) {
            SharedPreferences prefs = ConfigCache.prefs(app);
            // Seen is set to the cached version before this fetch, so a newer list that the fetch
            // brings in still counts as new. Both values default to 0.
            prefs.edit().putInt(KEY_SEEN_VERSION, prefs.getInt(KEY_VERSION, 0)).commit();
            app.sendBroadcast(new Intent(ACTION_ICON_CHANGE));
        }
        FutureTask<Void> task = new FutureTask<Void>(new AppPicksConfigUpdate(app), null);
        pending = task;
        new Thread(task).start();
    }

    static void update(Context context) {
        try {
            // True only when the server version beat the stored one; network and JSON errors are
            // logged here, so the task completes normally.
            if (ConfigCache.update(context, PATH, NAME, KEY_VERSION)) {
                context.sendBroadcast(new Intent(ACTION_PICKS_NEW));
                context.sendBroadcast(new Intent(ACTION_ICON_CHANGE));
            }
        } catch (Exception e) {
            Log.w("AppPicksConfigService", "picks list not fetched: " + e);
        }
    }

    public static boolean isAppPicksNew(Context context) {
        SharedPreferences prefs = ConfigCache.prefs(context);
        // With a cached version 5 and a seen version 4 this is true; start with seen set to true
        // makes the seen version 5, and it turns false.
        return prefs.getInt(KEY_VERSION, 0) > prefs.getInt(KEY_SEEN_VERSION, 0);
    }

    public static boolean shouldShowNewIcon(Context context) {
        return isAppPicksNew(context);
    }

    /**
     * Waits for a fetch under way, then gives the cached list; throws when there is none. Not for
     * the UI thread.
     */
    public static String loadConfig() throws Exception {
        FutureTask<Void> task = pending;
        if (task != null) {
            // Because update catches its exceptions, get usually just waits, and read then returns
            // the previous cache if the fetch failed.
            task.get();
        }
        return ConfigCache.read(NAME);
    }

    /**
     * Where the icon of a pick is cached.
     */
    public static String getIconPath(String id) {
        return ConfigCache.getDir() + "picks/" + id;
    }

    /**
     * Downloads a pick's icon; it stays in the cache when cache is true. Null when it can't be had.
     */
    public static Bitmap loadIcon(String url, String id, boolean cache) {
        String path = getIconPath(id);
        Bitmap icon = ConfigCache.download(url, path, 0, 0);
        if (!cache) {
            // The bitmap is already decoded in memory, so dropping the file does not affect the
            // returned icon.
            new File(path).delete();
        }
        return icon;
    }
}
