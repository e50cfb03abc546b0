package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public final class WallpaperIntentAction
    extends WallpaperAction
{

    public WallpaperIntentAction(ResolveInfo resolveinfo)
    {
        resolveInfo = resolveinfo;
    }

    @Override
    public final void apply(WallpaperPickerActivity wallpaperpickeractivity)
    {
        ComponentName componentname = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
        intent.setComponent(componentname);
        IconUtils.startActivityForResultSafely(wallpaperpickeractivity, intent, 6);
    }

    ResolveInfo resolveInfo;
}
