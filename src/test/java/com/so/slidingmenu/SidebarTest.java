package com.so.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.launchers6.ChoseAppsActivity;
import com.sytenia.launchers6.GestureTouches;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.setting.data.SettingData;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private SidebarFragment sidebar;

    /** Starts the launcher and opens the sidebar from its menu ("Sidebar", item 4). */
    private void open() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        shadowOf(launcher).clickMenuItem(4);
        idle();
        sidebar = (SidebarFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.sidebar_pane);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object card(int row) {
        return sidebar.getListAdapter().getItem(row);
    }

    private static ComponentName app(String name) {
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launchable);
        return component;
    }

    private ComponentName nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent();
    }

    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void menuOpensTheSixCardsInOrderAndDestroyReleasesThem() throws Exception {
        open();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.sidebar_pane).getVisibility());
        Class[] order = { ShortcutContainerView.class, PopularAppsView.class, RecentAppsContainerView.class,
                FavoriteAppContainerView.class, CleanupToolView.class, KKtoolsContainerView.class };
        assertEquals(order.length, sidebar.getListAdapter().getCount());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], card(i).getClass());
        }
        assertTrue(((View) card(0)).isShown());

        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.findViewById(R.id.sidebar_pane).getVisibility());

        // a font chosen since, from an app's assets: the labels show it
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = "com.example.fonts";
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = fonts.packageName;
        File apk = File.createTempFile("fonts", ".apk");
        apk.deleteOnExit();
        fonts.applicationInfo.sourceDir = fonts.applicationInfo.publicSourceDir = apk.getPath();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/fonts/a.ttf"));
        zip.close();
        shadowOf(app.getPackageManager()).installPackage(fonts);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_font", "com.example.fonts;fonts/a.ttf")
                .putString("pref_font_style", "1").commit();
        shadowOf(launcher).clickMenuItem(4);
        sidebar = (SidebarFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.sidebar_pane);
        ShortcutContainerView toggles = (ShortcutContainerView) card(0);
        assertEquals(Typeface.BOLD, ((TextView) toggles.firstPage.findViewById(R.id.shortcut_text_wifi)).getTypeface().getStyle());
        assertEquals(Typeface.BOLD, ((TextView) toggles.secondPage.findViewById(R.id.shortcut_text_bluetooth)).getTypeface().getStyle());

        controller.pause().stop().destroy();
        for (Object wrapper : shadowOf(app).getRegisteredReceivers()) {
            String receiver = ((org.robolectric.shadows.ShadowApplication.Wrapper) wrapper).broadcastReceiver.getClass().getName();
            assertFalse(receiver, receiver.startsWith("com.so.slidingmenu."));
        }
    }

    @Test
    @Config(qualifiers = "w240dp-h280dp") // a short screen: the list scrolls past whole cards
    public void scrolledRowsShowOneCardEach() {
        open();
        ListView list = sidebar.getListView();
        GestureTouches touches = new GestureTouches(launcher);
        float[] at = touches.middle(list);
        touches.swipe(at[0], at[1] + 100, 0, -200, 500);
        idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            assertEquals(1, row.getChildCount());
            assertEquals(card(list.getFirstVisiblePosition() + i), row.getChildAt(0));
        }
    }

    @Test
    public void wifiTileTurnsWifiOffAndFollowsItsChanges() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        open();
        View tile = ((ShortcutContainerView) card(0)).firstPage.findViewById(R.id.shortcut_layout_wifi);
        assertTrue(tile.isSelected());

        tile.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(tile.isSelected());

        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertTrue(tile.isSelected());

        longPress(tile);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue("the long press does not toggle", wifi.isWifiEnabled());
    }

    @Test
    public void ringerTileCyclesSoundVibrateMuteAndFollowsTheSystem() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        open();
        ShortcutFirstContainerView page = ((ShortcutContainerView) card(0)).firstPage;
        View tile = page.findViewById(R.id.shortcut_layout_ringer);
        TextView label = (TextView) page.findViewById(R.id.shortcut_text_ringer);
        assertEquals(app.getString(R.string.ringer_sound), label.getText().toString());

        int[] modes = { AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL };
        int[] labels = { R.string.ringer_vibrate, R.string.ringer_mute, R.string.ringer_sound };
        for (int i = 0; i < modes.length; i++) {
            tile.performClick();
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(app.getString(labels[i]), label.getText().toString());
            assertEquals(i != 1, label.isSelected());
        }

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle();
        assertEquals(app.getString(R.string.ringer_mute), label.getText().toString());
    }

    @Test
    public void brightnessTileShowsTheBandOfTheSettingAndStepsThroughTheValues() {
        open();
        ShortcutFirstContainerView page = ((ShortcutContainerView) card(0)).firstPage;
        int[] values = { 96, 97, 160, 161, -1 };
        int[] bands = { 0, 1, 1, 2, 3 };
        for (int i = 0; i < values.length; i++) {
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, values[i] < 0 ? 1 : 0);
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.max(values[i], 0));
            app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
            idle();
            assertEquals(values[i] + "", bands[i], page.brightnessIndex);
        }

        page.findViewById(R.id.shortcut_layout_moon).performClick();
        assertEquals(0, page.brightnessIndex);
        assertEquals(64, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1));
    }

    @Test
    public void popularSlotStartsItsChosenAppAndALongPressOnlyChoosesIt() {
        ComponentName camera = app("camera");
        GestureSettings.saveAppString(app, camera.getPackageName() + ";" + camera.getClassName(), "pref_sidebar_camera");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        open();
        View popular = (View) card(1);

        popular.findViewById(R.id.popularapp_layout_camera).performClick();
        assertEquals(camera, nextStarted());
        popular.findViewById(R.id.popularapp_layout_phonecall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());

        longPress(popular.findViewById(R.id.popularapp_layout_clock));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoseNotificationAppActivity.class.getName(), chooser.getComponent().getClassName());
        assertNull("the long press does not start the clock", shadowOf(app).getNextStartedActivity());
        ComponentName clock = app("clock");
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(ChoseNotificationAppActivity.EXTRA_VALUE, clock.getPackageName() + ";" + clock.getClassName()));
        assertNotNull(ShadowToast.getLatestToast());

        View torch = popular.findViewById(R.id.popularapp_layout_light);
        torch.performClick();
        assertTrue(SettingData.isFlashlightOn(app));
        torch.performClick();
        assertFalse(SettingData.isFlashlightOn(app));
    }

    @Test
    public void recentAppsShowTheLatestOtherAppsAndStartThem() {
        ArrayList tasks = new ArrayList();
        String[] names = { "a", "b", "a", "c", "d", "e", "f" };
        for (int i = 0; i < names.length; i++) {
            ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
            task.baseIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(app(names[i]));
            tasks.add(task);
        }
        ActivityManager.RecentTaskInfo home = new ActivityManager.RecentTaskInfo();
        home.baseIntent = new Intent().setComponent(new ComponentName(app, Launcher.class));
        tasks.add(1, home);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(tasks);
        open();
        View recent = (View) card(2);

        assertNotNull(recent.findViewById(R.id.recent_app_img5).getBackground());
        recent.findViewById(R.id.recent_app_layout5).performClick();
        assertEquals(app("e"), nextStarted());
        recent.findViewById(R.id.recent_app_layout2).performClick();
        assertEquals(app("b"), nextStarted());
    }

    @Test
    public void favouritesChosenThroughTheAddSlotShowUpToNine() {
        open();
        View favorites = (View) card(3);
        favorites.findViewById(R.id.favorite_app_layout1).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoseAppsActivity.class.getName(), chooser.getComponent().getClassName());

        ArrayList chosen = new ArrayList();
        for (int i = 0; i < 12; i++) {
            chosen.add(app("fav" + i));
        }
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS, chosen));
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.favorite_app_second_row).getVisibility());
        favorites.findViewById(R.id.favorite_app_layout9).performClick();
        assertEquals(chosen.get(8), nextStarted());
        favorites.findViewById(R.id.favorite_app_layout10).performClick();
        assertEquals(ChoseAppsActivity.class.getName(), nextStarted().getClassName());

        ArrayList four = new ArrayList(chosen.subList(0, 4));
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS, four));
        assertEquals(View.GONE, favorites.findViewById(R.id.favorite_app_second_row).getVisibility());
        favorites.findViewById(R.id.favorite_app_layout5).performClick();
        assertEquals(ChoseAppsActivity.class.getName(), nextStarted().getClassName());
    }

    @Test
    public void cleanupOpensTheCleanersStorePageAndBatteryTextFollowsTheBroadcast() {
        open();
        ((View) card(4)).findViewById(R.id.cleanup_tool).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("com.fastclean.speedbooster"));

        View tools = (View) card(5);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        idle();
        assertEquals("57%", ((TextView) tools.findViewById(R.id.kk_tool_text2)).getText().toString());
        tools.findViewById(R.id.kk_tool_layout2).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
    }
}
