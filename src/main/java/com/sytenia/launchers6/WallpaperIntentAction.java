/*
 * Wallpaper picker action that launches one resolved wallpaper-setting activity. apply builds an
 * ACTION_SET_WALLPAPER intent aimed at the package and class in the stored ResolveInfo. It then
 * starts that intent for a result under WallpaperPickerActivity.REQUEST_SET_WALLPAPER.
 */
package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public final class WallpaperIntentAction
    extends WallpaperAction
{

    public WallpaperIntentAction(ResolveInfo resolveInfo)
    {
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final void apply(WallpaperPickerActivity activity)
    {
        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Setting the component makes the intent explicit, so it goes to that one activity instead
        // of any matching one.
        intent.setComponent(componentName);
        IconUtils.startActivityForResultSafely(activity, intent, WallpaperPickerActivity.REQUEST_SET_WALLPAPER);
    }

    ResolveInfo resolveInfo;
}
