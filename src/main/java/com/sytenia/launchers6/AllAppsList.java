/*
 * Keeps the launcher's launchable activities in data and records each change in added, removed and
 * modified until a caller clears them. addPackage, removePackage and updatePackage query the
 * package manager for a package's MAIN/LAUNCHER activities and apply the difference, and removals
 * also drop the icon cache entry. Entries are identified by ComponentName, and add never stores a
 * component twice.
 */
package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities of the installed apps (data), with the entries added, updated and
 * removed since a package change last drained them.
 */
public class AllAppsList {
    /**
     * The capacity of 42 only presets the backing array size; it is no limit.
     */
    public final ArrayList data = new ArrayList(42);
    public final ArrayList added = new ArrayList(42);
    public final ArrayList removed = new ArrayList();
    public final ArrayList modified = new ArrayList();

    private final IconCache mIconCache;

    AllAppsList(IconCache iconCache) {
        mIconCache = iconCache;
    }

    /** Adds the entry unless its component is listed already. */
    public void add(AppInfo info) {
        // The duplicate test compares components, so a second AppInfo for the same activity is
        // dropped and not recorded in added either.
        if (findActivity(data, info.componentName)) {
            return;
        }
        data.add(info);
        added.add(info);
    }

    public void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    public int size() {
        return data.size();
    }

    public AppInfo get(int index) {
        return (AppInfo) data.get(index);
    }

    /** Adds every launchable activity of the package. */
    public void addPackage(Context context, String packageName) {
        List matches = findActivitiesForPackage(context, packageName);
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < matches.size(); i++) {
            add(new AppInfo(pm, (ResolveInfo) matches.get(i), mIconCache, null));
        }
    }

    /** Removes every entry of the package. */
    public void removePackage(String packageName) {
        // The loop walks backwards so that data.remove(i) does not shift entries still to be
        // checked.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = (AppInfo) data.get(i);
            if (packageName.equals(info.componentName.getPackageName())) {
                removed.add(info);
                mIconCache.removeFromCache(info.componentName);
                data.remove(i);
            }
        }
    }

    /**
     * Brings the package's entries up to date: activities gone are removed, those still there get
     * a fresh label and icon (modified), new ones are added.
     */
    public void updatePackage(Context context, String packageName) {
        List matches = findActivitiesForPackage(context, packageName);
        if (matches.size() > 0) {
            // First pass: entries of this package whose component is no longer among the query
            // results move to removed. With A and B listed and the query returning B and C, A
            // goes.
            for (int i = data.size() - 1; i >= 0; i--) {
                AppInfo info = (AppInfo) data.get(i);
                ComponentName component = info.componentName;
                if (packageName.equals(component.getPackageName())
                        && !findActivity(matches, component)) {
                    removed.add(info);
                    mIconCache.removeFromCache(component);
                    data.remove(i);
                }
            }
            PackageManager pm = context.getPackageManager();
            // Second pass: B, already in data, gets its cache entry dropped and refilled and is
            // recorded in modified; C is new and goes through add into added.
            for (int i = 0; i < matches.size(); i++) {
                ResolveInfo match = (ResolveInfo) matches.get(i);
                AppInfo info = findApplicationInfo(match.activityInfo.applicationInfo.packageName,
                        match.activityInfo.name);
                if (info == null) {
                    add(new AppInfo(pm, match, mIconCache, null));
                } else {
                    mIconCache.removeFromCache(info.componentName);
                    mIconCache.fillShortcutInfo(info, match, null);
                    modified.add(info);
                }
            }
        } else {
            // nothing launchable is left in the package
            removePackage(packageName);
        }
    }

    static List findActivitiesForPackage(Context context, String packageName) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        List apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // A null query result becomes an empty list, so callers can use size() without a null
        // check.
        return apps != null ? apps : new ArrayList();
    }

    private static boolean findActivity(List apps, ComponentName component) {
        for (int i = 0; i < apps.size(); i++) {
            Object o = apps.get(i);
            // The list may hold AppInfo entries (data) or ResolveInfo query results (matches), and
            // both are reduced to a ComponentName.
            ComponentName c = o instanceof AppInfo ? ((AppInfo) o).componentName
                    : LauncherModel.getComponentName((ResolveInfo) o);
            if (c.equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on package and class name and returns the first such entry, or null.
     */
    private AppInfo findApplicationInfo(String packageName, String className) {
        for (int i = 0; i < data.size(); i++) {
            AppInfo info = (AppInfo) data.get(i);
            ComponentName component = info.componentName;
            if (packageName.equals(component.getPackageName())
                    && className.equals(component.getClassName())) {
                return info;
            }
        }
        return null;
    }
}
