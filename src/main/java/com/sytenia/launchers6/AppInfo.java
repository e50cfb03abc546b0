/*
 * Holds one drawer, action or widget item: its component, icon bitmap, install time and the extra
 * keys used by the drawer and desktop. The resolving constructor builds the launch intent, takes
 * firstInstallTime from the package cache and lets the IconCache fill title and icon. makeShortcut
 * turns an entry into a desktop ShortcutInfo, and onAddToDatabase adds the widget id to the stored
 * row.
 */
package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An entry of the app drawer (an installed activity, or one of the launcher's own actions in the
 * gesture picker), or a widget item on the desktop or dock.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Bitmap iconBitmap;
    public long firstInstallTime;
    /** "game" for apps of the game folder. */
    public String category;
    /** Key of a notification-toolbar tool this entry stands for. */
    public String key;
    /** Launcher action id of an action entry; -1 for anything else. */
    public int actionId = -1;
    /** App widget id of a widget item (itemType 4 or 5). */
    public int widgetId = -1;

    public AppInfo() {
        // A bare entry is an application until the caller sets another itemType, as placeWidget
        // does for widgets.
        itemType = ITEM_TYPE_APPLICATION;
    }

    /**
     * An entry for the resolved activity, with label and icon from the cache.
     */
    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap labelCache) {
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        container = NO_ID;
        intent = makeLaunchIntent(componentName);
        PackageInfo pi = LauncherAppState.getInstance().getPackageCache().getPackageInfo(pm, packageName);
        // With no package info, firstInstallTime stays 0, which the install-time sorts treat as
        // the oldest.
        if (pi != null) {
            firstInstallTime = pi.firstInstallTime;
        }
        iconCache.fillShortcutInfo(this, info, labelCache);
    }

    static Intent makeLaunchIntent(ComponentName componentName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * A desktop shortcut that launches this app.
     */
    public ShortcutInfo makeShortcut() {
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.itemType = ITEM_TYPE_APPLICATION;
        shortcut.title = title == null ? null : title.toString();
        // The shortcut gets a copy of the intent, so changes to one intent do not reach the other.
        shortcut.intent = new Intent(intent);
        shortcut.setIcon(iconBitmap);
        return shortcut;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // Stored under "appWidgetId"; the value is -1 for entries that are not widgets.
        values.put("appWidgetId", widgetId);
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " component=" + componentName + ")";
    }
}
