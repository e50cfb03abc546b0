/*
 * Checks the icon theme apply screen. The test installs a theme package answering
 * "org.adw.launcher.THEMES" and starts IconThemeApplyActivity with that package and name, as a
 * theme package would. It asserts that the screen asks for confirmation naming the theme and
 * stores nothing beforehand. After the positive button and a main-looper idle, it checks that the
 * theme package is stored, a wallpaper was set and the result is RESULT_OK.
 */
package com.sytenia.launchers6.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.store.StoreTesting;
import com.sytenia.launchers6.theme.store.WallpaperManagerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class IconThemeApplyActivityTest {

    @Test
    public void confirmingStoresTheThemeTheIconCacheReadsAndSetsItsWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        StoreTesting.install(StoreTesting.THEME, "Store theme", "org.adw.launcher.THEMES", null);
        // as a theme package asks for it
        Intent request = new Intent().setClassName(app, IconThemeApplyActivity.class.getName())
                .putExtra("com.sytenia.launchers6.theme.EXTRA_PKG", StoreTesting.THEME)
                .putExtra("com.sytenia.launchers6.theme.EXTRA_NAME", "Store theme");
        Activity screen = Robolectric.buildActivity(IconThemeApplyActivity.class, request).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apply the icon theme Store theme to the launcher?", shadowOf(dialog).getMessage().toString());
        // Nothing may be stored before the user confirms.
        assertNull(GestureSettings.getThemePackage(app));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Part of the apply work runs later on the main looper, so the looper is idled before the
        // results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StoreTesting.THEME, GestureSettings.getThemePackage(app));
        // The held wallpaper must be 8 pixels wide.
        assertEquals(8, WallpaperManagerShadow.wallpaper.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
