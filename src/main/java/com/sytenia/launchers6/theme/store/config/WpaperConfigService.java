/*
 * Fetches the wallpaper list into the store and downloads thumbnails. start runs a
 * WpaperConfigUpdate on a new thread, which calls update; update copies the list from the server
 * address to the path toLocalPath makes of that same address, which is the path
 * FileCache.parseWallpapers reads.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sytenia.launchers6.theme.store.storage.FileCache;

/**
 * The online wallpaper list (its format at FileCache.parseWallpapers) at
 * /wallpaper/wallpaper_list.json on the content server, and its thumbnails. The list is fetched
 * into the wallpaper store when the wallpaper tab opens; the online tab shows the copy fetched
 * last.
 */
public final class WpaperConfigService {

    public static void start(Context context) {
        new Thread(new WpaperConfigUpdate(context.getApplicationContext())).start();
    }

    static void update(Context context) {
        String url = FileCache.getServerUrl(context);
        FileCache.copyWallpaper(context, url, FileCache.toLocalPath(Uri.parse(url)));
    }

    /**
     * Downloads the thumbnail at uri to where the store keeps it (the item's localPath) and
     * decodes it at about half the screen; null when it can't be had.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        // On a 1080 x 1920 screen the request is 540 x 960; the target path equals the item's
        // localPath, so each thumbnail is kept once.
        return ConfigCache.download(uri.toString(), FileCache.toLocalPath(uri), ScreenInfo.widthPixels / 2,
                ScreenInfo.heightPixels / 2);
    }
}
