/*
 * Caches PackageInfo by package name so repeated lookups skip the PackageManager. Both methods
 * lock the cache object, so a lookup and a removal coming from different threads do not
 * interleave.
 */
package com.sytenia.launchers6;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * PackageInfo per package name, read once for all the app entries of a package.
 */
public class PackageCache {
    private final HashMap mInfos = new HashMap();

    PackageCache() {
    }

    /** The package's info, or null if it is not installed. */
    public synchronized PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        PackageInfo info = (PackageInfo) mInfos.get(packageName);
        if (info == null) {
            try {
                // Flag 0 asks for the basic info only. For a missing package the exception leaves
                // info null and nothing is cached, so each later call asks the PackageManager
                // again.
                info = pm.getPackageInfo(packageName, 0);
                mInfos.put(packageName, info);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return info;
    }

    public static void removePackage(PackageCache cache, String packageName) {
        synchronized (cache) {
            cache.mInfos.remove(packageName);
        }
    }
}
