/*
 * Keeps one background fetch of the locker theme list and lets readers wait for it before reading
 * the cache. start wraps update in a FutureTask, records it in pending and runs it on a new
 * thread; loadConfig blocks on that task, then reads the cached copy. update catches and logs
 * every failure itself, so the task always completes normally and waiting on it does not throw for
 * a failed download.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.FutureTask;

/**
 * The online locker theme list: {"themes":[…]} at /locker/locker_theme_config.json on the content
 * server, cached on storage. Its previews share the theme previews' cache.
 */
public final class LockerThemeConfigService {
    private static final String PATH = "/locker/locker_theme_config.json";
    private static final String NAME = "locker_theme_config";
    /**
     * The task started last; volatile so a reader thread sees the task set by start on another
     * thread.
     */
    private static volatile FutureTask<Void> pending;

    /**
     * The locker tab is open: the server's list is fetched into the cache in the background.
     */
    public static void start(Context context) {
        // The application context is handed on, so the thread keeps no activity alive.
        FutureTask<Void> task = new FutureTask<Void>(new LockerConfigUpdate(context.getApplicationContext()), null);
        pending = task;
        new Thread(task).start();
    }

    static void update(Context context) {
        try {
            // No version key is passed, unlike the theme list, so this list has no new-badge
            // version.
            ConfigCache.update(context, PATH, NAME, null);
        } catch (Exception e) {
            Log.w("LockerThemeConfig", "locker list not fetched: " + e);
        }
    }

    /**
     * Waits for a fetch under way, then gives the cached list; throws when there is none, so the
     * caller takes the bundled copy. Not for the UI thread.
     */
    public static String loadConfig() throws Exception {
        // Read once into a local so the null check and get act on the same task even if start runs
        // again meanwhile.
        FutureTask<Void> task = pending;
        if (task != null) {
            task.get();
        }
        return ConfigCache.read(NAME);
    }

    public static String getPreviewPath(String packageName) {
        return ThemeConfigService.getPreviewPath(packageName);
    }
}
