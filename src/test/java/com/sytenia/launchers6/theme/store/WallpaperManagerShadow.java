/*
 * Captures what the app does to the wallpaper in tests that name this class in @Config. Both
 * setStream and setBitmap store the picture in the static wallpaper field,
 * suggestDesiredDimensions stores the size in desired, and reset clears both between tests.
 */
package com.sytenia.launchers6.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so under it no
 * wallpaper can be set; with this one (@Config(shadows = …)) the picture set last is kept here.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    public static Bitmap wallpaper;
    /** the size suggested last */
    public static Point desired;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        // The stream is decoded so that tests can read the wallpaper's size and pixels; 1 is
        // returned as a nonzero result.
        wallpaper = BitmapFactory.decodeStream(data);
        return 1;
    }

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        desired = new Point(minimumWidth, minimumHeight);
    }

    /**
     * Robolectric runs this between tests, so one test's wallpaper or size is never seen by the
     * next.
     */
    @Resetter
    public static void reset() {
        wallpaper = null;
        desired = null;
    }
}
