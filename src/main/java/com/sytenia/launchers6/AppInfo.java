package com.sytenia.launchers6;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

/**
 * The drawer-entry type under its second name: every entry is made as an AppInfo, so it passes as
 * an AppInfo2 as well.
 */
public class AppInfo extends AppInfo2 {

    public AppInfo() {
    }

    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache, HashMap labelCache) {
        super(pm, info, iconCache, labelCache);
    }
}
