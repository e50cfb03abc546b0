/*
 * Checks the wallpaper picker from end to end. It registers two fake wallpaper apps with
 * Robolectric's package manager and opens the picker with the intent the launcher starts when page
 * 0 is long-pressed. It then checks that both apps are listed and clicks the "Live wallpapers"
 * row. Finally it asserts that the picker starts that app's ACTION_SET_WALLPAPER activity for a
 * result and finishes once the app returns RESULT_OK.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The component's class is the package plus ".SetWallpaper", so "com.example.live" gives
     * "com.example.live.SetWallpaper". The label becomes the row text. The ACTION_SET_WALLPAPER
     * filter is what lets the picker find the activity.
     */
    private void addWallpaperApp(String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".SetWallpaper");
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component,
                new IntentFilter(Intent.ACTION_SET_WALLPAPER));
    }

    @Test
    public void listsTheWallpaperAppsAndStartsTheChosenOne() {
        addWallpaperApp("com.example.gallery", "Gallery");
        addWallpaperApp("com.example.live", "Live wallpapers");
        // the launcher's wallpaper entry
        LauncherTesting.startLauncher();
        Launcher.getWorkspace().getPageAt(0).performLongClick();
        // The launcher's long press started this intent. The picker is built from it, so it gets
        // exactly what the launcher sends.
        Intent entry = shadowOf(app).getNextStartedActivity();

        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, entry).setup().get();
        ListView list = picker.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Row order is not assumed: the index of the "Live wallpapers" row is found first, and
        // that index is used as both the position and the id of the click.
        int live = "Live wallpapers".equals(list.getAdapter().getItem(0).toString()) ? 0 : 1;
        list.performItemClick(null, live, live);

        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SET_WALLPAPER, started.intent.getAction());
        assertEquals(new ComponentName("com.example.live", "com.example.live.SetWallpaper"), started.intent.getComponent());
        // The picker must use request code 6 for the wallpaper app it starts.
        assertEquals(6, started.requestCode);

        // the wallpaper app reports the wallpaper set: the picker closes
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, null);
        // A RESULT_OK from the wallpaper app must make the picker finish.
        assertTrue(picker.isFinishing());
    }
}
