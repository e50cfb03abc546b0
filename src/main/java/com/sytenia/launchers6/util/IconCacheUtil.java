/*
 * Gives the launcher's shared-storage folder and checks or deletes single files in it; the paired
 * names are plain aliases.
 */
package com.sytenia.launchers6.util;

import android.os.Environment;

import java.io.File;

/**
 * Files the launcher keeps on shared storage: downloaded icons and previews, the info-center
 * config, the cropped icons.
 */
public final class IconCacheUtil {
    /**
     * The launcher's folder on shared storage, without a trailing '/'.
     */
    public static String getStorageDir() {
        // E.g. a storage root of /sdcard gives /sdcard/SOLauncher.
        return Environment.getExternalStorageDirectory().getPath() + "/SOLauncher";
    }

    public static boolean isCached(String path) {
        // False for a folder as well as for a missing file.
        return path != null && new File(path).isFile();
    }

    public static boolean exists(String path) {
        return isCached(path);
    }

    /**
     * Deletes the cached file; a missing file or a null path does nothing.
     */
    public static void remove(String path) {
        if (path != null) {
            // The result of delete is dropped, so a failed delete is silent.
            new File(path).delete();
        }
    }

    public static void delete(String path) {
        remove(path);
    }
}
