/*
 * Checks that values written through GestureSettings are read back unchanged. The first test
 * covers a gesture's numeric action, its "<key>_string" app target and its shortcut URI; the
 * second covers the theme package.
 */
package com.sytenia.launchers6.setting.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The writes are those of the gesture picker (gesture/ActionClickListener, AppClickListener and
     * AppChooserActivity.onActivityResult), which cannot run until the launcher's classes exist.
     */
    @Test
    public void gestureChosenInPickerIsReadBackAsThatAction() {
        // action row: edit mode for swipe up
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_guesture_swipe_up", "8").commit();
        // app row for pinch in
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_guesture_pinch_in", "6").commit();
        // The app target goes under the gesture key plus "_string", the same key the launcher
        // tests write.
        GestureSettings.saveAppString(context, "com.example;com.example.Main;Example;", "pref_guesture_pinch_in" + "_string");
        // shortcut result for double tap
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page"));
        shortcut.putExtra("shortcut_extra_name", "Page");
        // The string from toURI() must come back exactly as stored, including the name extra.
        GestureSettings.saveShortcutUri(context, "pref_guesture_desktop_double_tap", shortcut.toURI());
        GestureSettings.saveGestureAction(context, "pref_guesture_desktop_double_tap", "7");

        // Actions are stored as numeric strings and read back as ints, so "8" becomes 8.
        assertEquals(8, GestureSettings.swipeUpAction(context));
        // swipeUpAction and getSwipeUpAction must agree on the same stored value.
        assertEquals(8, GestureSettings.getSwipeUpAction(context));
        assertEquals(6, GestureSettings.pinchInAction(context));
        assertEquals("com.example;com.example.Main;Example;", GestureSettings.getPref(context, "pref_guesture_pinch_in_string"));
        assertEquals(7, GestureSettings.desktopDoubleTapAction(context));
        assertEquals(shortcut.toURI(), GestureSettings.getShortcutUri(context, "pref_guesture_desktop_double_tap"));
        // a gesture never set runs nothing
        assertEquals(0, GestureSettings.swipeDownAction(context));
    }

    /**
     * setThemePackage and setIconThemePackage write what getThemePackage returns: after both calls
     * it returns the later one, and getCurrentTheme returns the same value.
     */
    @Test
    public void themeFromEitherApplyPathIsTheOneTheIconCacheReads() {
        // theme store broadcast (LauncherActionReceiver)
        GestureSettings.setThemePackage(context, "com.example.theme");
        assertEquals("com.example.theme", GestureSettings.getThemePackage(context));
        // icon-theme apply screen (theme/ApplyThemeRunnable)
        GestureSettings.setIconThemePackage(context, "com.example.icons");
        assertEquals("com.example.icons", GestureSettings.getThemePackage(context));
        assertEquals("com.example.icons", GestureSettings.getCurrentTheme(context));
    }
}
