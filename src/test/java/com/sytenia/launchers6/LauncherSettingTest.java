/*
 * Drives the launcher's settings activity the way a user would, by opening sub-screens, tapping
 * entries and setting dialog controls, and then checks stored values, entry summaries and, where a
 * launcher is running, its views. The helpers build on each other: click finds a preference's
 * position in a screen's root adapter and hands it to onItemClick, then drains the main looper;
 * clickForDialog takes the dialog that click opened; press and choose act on that dialog. Tests
 * that need a launcher start it with startHome before opening the settings and come back to it
 * with backTo, which pauses and resumes it and then drains the worker looper and the main looper,
 * so changed settings are loaded before its views are checked.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.sytenia.launchers6.desktop.DesktopView;
import com.sytenia.launchers6.gesture.AppChooserActivity;
import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.setting.data.SettingData;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.HelpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {

    /**
     * setup() runs create, start and resume, so the preference screen is built when this returns.
     */
    private static LauncherSetting open() {
        return Robolectric.buildActivity(LauncherSetting.class).setup().get();
    }

    /** A tap on an entry of a (sub-)screen's list, as the list hands it to the screen. */
    private static void click(PreferenceScreen screen, Preference preference) {
        // The root adapter lists this screen's own entries in display order, and the position
        // found here is what onItemClick expects.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // PreferenceScreen looks the entry up by position, so no real list or row view is
                // passed.
                screen.onItemClick(null, null, i, i);
                // Drained here so dialogs, activity starts and stored changes posted by the click
                // have happened before the caller checks them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the entry is not on this screen's list, for example when it belongs to
        // another sub-screen.
        throw new AssertionError(preference.getKey() + " is not on " + screen.getKey());
    }

    static PreferenceScreen openScreen(LauncherSetting setting, String key) {
        // Sub-screens are themselves entries of the root screen; clicking one opens its dialog,
        // and the returned screen's adapter is what later clicks search.
        PreferenceScreen screen = (PreferenceScreen) setting.findPreference(key);
        click(setting.getPreferenceScreen(), screen);
        return screen;
    }

    private static AlertDialog clickForDialog(LauncherSetting setting, PreferenceScreen screen, String key) {
        click(screen, setting.findPreference(key));
        // The latest dialog is the one the click just opened; the cast fails if the entry opens
        // something other than an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(LauncherSetting setting, PreferenceScreen screen, String key, int index) {
        AlertDialog dialog = clickForDialog(setting, screen, key);
        // Picks the list entry at the given index, then dismisses the dialog whether or not the
        // pick already closed it.
        shadowOf(dialog).clickOnItem(index);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, started and loaded, to come back to from the settings. */
    private static ActivityController<Launcher> startHome() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // Null skips the pause and resume, because a freshly started launcher only needs its
        // pending loads run.
        backTo(null);
        return home;
    }

    /** Back on the launcher (if given), with its loads run to the end. */
    private static void backTo(ActivityController<Launcher> home) {
        if (home != null) {
            // Pause then resume is what returning from the settings looks like to the launcher,
            // and the tests rely on the resume picking up changed settings.
            home.pause().resume();
        }
        // Worker first, then main, so results handed back to the main thread are run by the second
        // idle.
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensASubScreenShowingStoredValuesAndTracksTheClick() {
        LauncherSetting setting = open();
        // Counts only the top-level entries that open sub-screens; eight are expected.
        int screens = 0;
        for (int i = 0; i < setting.getPreferenceScreen().getPreferenceCount(); i++) {
            if (setting.getPreferenceScreen().getPreference(i) instanceof PreferenceScreen) {
                screens++;
            }
        }
        assertEquals(8, screens);

        // changed while the settings were open, e.g. from the launcher
        GestureSettings.setDesktopIconScale(setting, 1.2f);
        // The summary must show the scale stored after the activity was created: 1.2 is shown as
        // "120%".
        PreferenceScreen desktop = openScreen(setting, "pref_screen_desktop");

        assertTrue(desktop.getDialog().isShowing());
        assertEquals("120%", setting.findPreference("pref_desktop_icon_scale").getSummary());
        boolean tracked = false;
        // A click is tracked as a log line under the "EventLogger" tag, in the form
        // "KKSetting/<key>/click".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            tracked |= item.msg.equals("KKSetting/pref_screen_desktop/click");
        }
        assertTrue(tracked);
    }

    @Test
    public void desktopGridDialogStoresRowsAndColumns() {
        // The launcher is started before the settings so that backTo has a running launcher to
        // resume.
        ActivityController<Launcher> home = startHome();
        LauncherSetting setting = open();
        PreferenceScreen desktop = openScreen(setting, "pref_screen_desktop");
        AlertDialog dialog = clickForDialog(setting, desktop, "pref_desktop_grid");
        ((NumberPicker) dialog.findViewById(R.id.settings_grid_rows)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.settings_grid_columns)).setValue(5);
        // Rows and columns are stored only when the positive button is pressed.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("6 x 5", setting.findPreference("pref_desktop_grid").getSummary());
        // the profile the launcher reads, and the stored setting it is loaded from
        assertEquals(6, GridProfile.getInstance(setting).desktopRows);
        assertEquals(5, GridProfile.getInstance(setting).desktopColumns);
        assertEquals(6, GestureSettings.getDesktopRows(setting, 0));
        assertEquals(5, GestureSettings.getDesktopColumns(setting, 0));
        // back on the running launcher, its desktop pages take the new grid
        backTo(home);
        // getCountY gives the page's rows and getCountX its columns, which must match the 6 x 5
        // chosen above.
        CellLayout page = (CellLayout) Launcher.getWorkspace().getChildAt(0);
        assertEquals(6, page.getCountY());
        assertEquals(5, page.getCountX());
    }

    private static void slide(LauncherSetting setting, PreferenceScreen screen, String key, int progress) {
        AlertDialog dialog = clickForDialog(setting, screen, key);
        ((SeekBar) dialog.findViewById(R.id.settings_seek_bar)).setProgress(progress);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void iconScalesSizeMarginDockOpacityAndLoopReachTheirReaders() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up a desktop shortcut, a dock shortcut, a folder and a drawer app, and shrinks the
        // drawer grid to 1 x 1 so the drawer has several pages for the endless-scroll check at the
        // end.
        LauncherModel.addItemToDatabase(app, LauncherTesting.shortcut("com.example.a"), ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        LauncherModel.addItemToDatabase(app, LauncherTesting.shortcut("com.example.b"), ItemInfo.CONTAINER_HOTSEAT, 1000, 0, 0);
        FolderTesting.addFolder(app, 1, 0, "com.example.c");
        AppsCustomizePagedViewTest.install(app, "com.example.d", "D", 1);
        GestureSettings.setNumRows(app, 1);
        GestureSettings.setNumColumns(app, 1);
        ActivityController<Launcher> home = startHome();
        ActivityController<LauncherSetting> settings = Robolectric.buildActivity(LauncherSetting.class).setup();
        LauncherSetting setting = settings.get();
        PreferenceScreen desktop = openScreen(setting, "pref_screen_desktop");
        AlertDialog dialog = clickForDialog(setting, desktop, "pref_desktop_icon_scale");
        ((SeekBar) dialog.findViewById(R.id.settings_seek_bar)).setProgress(30);
        assertEquals("80%", setting.findPreference("pref_desktop_icon_scale").getSummary());
        assertEquals(1.0f, GestureSettings.getDesktopIconScale(setting), 0.001f);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Index 4 of the size list is size 8; on the launcher it scales icons by 8/6, on top of
        // the 80% scale set above.
        choose(setting, desktop, "pref_desktop_icon_size", 4);
        // size 8 turns the labels off, and their entry says so
        assertEquals(setting.getString(R.string.pref_icon_label_hide), setting.findPreference("pref_icon_label").getSummary());
        // Index 3 leads to a page padding of three edge margins.
        choose(setting, desktop, "pref_desktop_margin", 3);
        PreferenceScreen dock = openScreen(setting, "pref_screen_dock_folder");
        // Progress 100 gives a 150% dock scale, 25 gives 25% opacity, and 0 gives a 50% folder
        // scale.
        slide(setting, dock, "pref_dock_icon_scale", 100);
        slide(setting, dock, "pref_opacity", 25);
        slide(setting, dock, "pref_folder_icon_scale", 0);
        // One click toggles the drawer's loop checkbox.
        click(openScreen(setting, "pref_screen_drawer"), setting.findPreference("pref_drawer_loop"));

        // back on the running launcher: desktop icons at size 8 of 6 times 80% with no labels, dock
        // ones at 150%, folders at 50% times the desktop's 80%, pages three edge margins in, the
        // dock 25% opaque
        settings.pause();
        shadowOf(Looper.getMainLooper()).idle();
        backTo(home);
        Launcher launcher = home.get();
        DeviceProfile profile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
        CellLayout page = FolderTesting.page(0);
        // A text colour of 0 is fully transparent, which is how the hidden labels show.
        assertEquals(0, ((BubbleTextView) page.getItemAt(0, 0)).getCurrentTextColor());
        // For example, an iconSize of 48 gives 48 × 1.0667 = 51.2, which rounds to 51.
        assertEquals(Math.round(profile.iconSize * (8 / 6f * 0.8f)),
                ((BubbleTextView) page.getItemAt(0, 0)).getCompoundDrawables()[1].getBounds().width());
        assertEquals(Math.round(profile.iconSize * 1.5f), ((BubbleTextView) launcher.getHotseat().getLayoutById(0)
                .getItemAt(0, 0)).getCompoundDrawables()[1].getBounds().width());
        // Truncated with (int), unlike the rounding for the icons: the folder preview is 0.4 of
        // folderIconSize.
        assertEquals((int) (profile.folderIconSize * (0.5f * 0.8f)),
                ((FolderIcon) page.getItemAt(1, 0)).previewImage.getLayoutParams().width);
        assertEquals(3 * profile.edgeMarginPx, page.getPaddingLeft());
        // 25% of 255 is 63.75, which becomes an alpha of 64.
        assertEquals(64, launcher.getHotseat().getBackground().getAlpha());

        // endless scrolling: a fling on from the drawer's last page brings the first one
        AppsCustomizePagedViewTest.showDrawer();
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        // Starts on the last page, so only the loop can lead on to page 0.
        drawer.setCurrentPage(drawer.getChildCount() - 1);
        float[] m = PagedViewTest.middle(drawer);
        // The touch goes down 60 px right of the middle and ends 70 px left of it, a 130 px drag
        // to the left, which moves on to the next page.
        PagedViewTest.touch(launcher, MotionEvent.ACTION_DOWN, m[0] + 60, m[1]);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_MOVE, m[0] + 50, m[1]);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_MOVE, m[0] - 10, m[1]);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_UP, m[0] - 70, m[1]);
        // Lets the scroll animation finish so that getCurrentPage reports where it landed.
        LauncherTesting.settle(launcher);
        assertTrue(drawer.getChildCount() > 1);
        assertEquals(0, drawer.getCurrentPage());
    }

    @Test
    public void desktopOptionsReachTheRunningLauncher() {
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), LauncherTesting.shortcut("com.example.a"),
                ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        ActivityController<Launcher> home = startHome();
        LauncherSetting setting = open();
        PreferenceScreen desktop = openScreen(setting, "pref_screen_desktop");
        // The negative button of the label dialog hides labels, which shows later as a text colour
        // of 0.
        press(clickForDialog(setting, desktop, "pref_icon_label"), DialogInterface.BUTTON_NEGATIVE);
        // Launcher mode puts a DesktopView at the top of the content view, as checked below.
        click(desktop, setting.findPreference("pref_launcher_mode"));
        // locking turns desktop editing off, on the screen too; it stays off when unlocked
        click(desktop, setting.findPreference("pref_desktop_lock"));
        assertFalse(((CheckBoxPreference) setting.findPreference("pref_linked_option")).isChecked());
        click(desktop, setting.findPreference("pref_desktop_lock"));
        // Intensity 40 dims the drag layer with black at 40% of 255, which is an alpha of 102.
        AlertDialog dim = clickForDialog(setting, openScreen(setting, "pref_screen_advanced"), "pref_intensity");
        ((SeekBar) dim.findViewById(R.id.settings_seek_bar)).setProgress(40);
        press(dim, DialogInterface.BUTTON_POSITIVE);

        backTo(home);
        Launcher launcher = home.get();
        View icon = ((CellLayout) Launcher.getWorkspace().getPageAt(0)).getShortcutsContainer().getChildAt(0);
        assertEquals(0, ((BubbleTextView) icon).getCurrentTextColor());
        assertTrue(((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0) instanceof DesktopView);
        assertEquals(Color.argb(102, 0, 0, 0), ((ColorDrawable) launcher.findViewById(R.id.drag_layer).getBackground()).getColor());
        // The request to turn editing on is refused, because editing stayed off after the lock was
        // undone.
        Launcher.getWorkspace().setEditMode(true);
        assertFalse(Launcher.getWorkspace().isEditMode());
    }

    @Test
    public void sliderArithmetic() {
        LauncherSetting setting = open();
        PreferenceScreen drawer = openScreen(setting, "pref_screen_drawer");

        // alpha: the bar is the transparency, stored inverted; its label is a whole percent
        AlertDialog alpha = clickForDialog(setting, drawer, "pref_alpha");
        SeekBar bar = (SeekBar) alpha.findViewById(R.id.settings_seek_bar);
        // A fresh setting starts the bar at 0.
        assertEquals(0, bar.getProgress());
        bar.setProgress(64);
        // The stored alpha is 255 minus the bar, so 64 gives 191, and the label is 64/255, about
        // 25.1%, shown as "25%".
        assertEquals("25%", setting.findPreference("pref_alpha").getSummary());
        press(alpha, DialogInterface.BUTTON_POSITIVE);
        assertEquals(191, GestureSettings.getAlpha(setting));

        // offset: shown and stored 50 up
        AlertDialog height = clickForDialog(setting, drawer, "pref_drawer_height_scale");
        ((SeekBar) height.findViewById(R.id.settings_seek_bar)).setProgress(0);
        // Progress 0 shows "50%" and is stored as 0.5.
        assertEquals("50%", setting.findPreference("pref_drawer_height_scale").getSummary());
        press(height, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0.5f, GestureSettings.getDrawerHeightScale(setting), 0.001f);

        // a cancelled slide stores nothing and the summary shows the stored value again
        AlertDialog width = clickForDialog(setting, drawer, "pref_drawer_width_scale");
        ((SeekBar) width.findViewById(R.id.settings_seek_bar)).setProgress(90);
        // Progress 90 shows "140%" at once; the negative button keeps 1.0 and the summary goes
        // back to "100%".
        assertEquals("140%", setting.findPreference("pref_drawer_width_scale").getSummary());
        press(width, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1.0f, GestureSettings.getDrawerWidthScale(setting), 0.001f);
        assertEquals("100%", setting.findPreference("pref_drawer_width_scale").getSummary());
    }

    @Test
    public void drawerPresetTable() {
        LauncherSetting setting = open();
        // The key names are used as they stand, and the checks below are relative to these
        // defaults, so they hold for any positive default sizes.
        int rows = GestureSettings.getInt(setting, "pref_drawer_grid_row_sizepref_default_size");
        int columns = GestureSettings.getInt(setting, "pref_drawer_grid_cloumn_sizepref_default_size");
        int landRows = GestureSettings.getInt(setting, "pref_drawer_landscape_grid_row_sizepref_default_size");
        int landColumns = GestureSettings.getInt(setting, "pref_drawer_landscape_grid_cloumn_sizepref_default_size");
        assertTrue(rows > 0 && columns > 0 && landRows > 0 && landColumns > 0);
        PreferenceScreen drawer = openScreen(setting, "pref_screen_drawer");
        CheckBoxPreference labels = (CheckBoxPreference) setting.findPreference("pref_drawer_show_label");

        // Preset 3 sets both drawer scales to 140% and turns labels off; every drawer grid loses
        // one row and one column, in the summary, the stored landscape values and GridProfile.
        choose(setting, drawer, "pref_drawer_icon_preset", 3);
        assertEquals("140%", setting.findPreference("pref_drawer_width_scale").getSummary());
        assertEquals(1.4f, GestureSettings.getDrawerHeightScale(setting), 0.001f);
        assertFalse(labels.isChecked());
        assertEquals((rows - 1) + " x " + (columns - 1), setting.findPreference("pref_drawer_grid").getSummary());
        assertEquals(landRows - 1, GestureSettings.getLandscapeRows(setting, 0));
        assertEquals(landColumns - 1, GestureSettings.getLandscapeColumns(setting, 0));
        assertEquals(rows - 1, (int) GridProfile.getInstance(setting).numRows);

        // Preset 0 sets 80% width and 90% height and turns labels on; each grid gets its default
        // rows and one more column than its default, and the list stores "0".
        choose(setting, drawer, "pref_drawer_icon_preset", 0);
        assertEquals("80%", setting.findPreference("pref_drawer_width_scale").getSummary());
        assertEquals("90%", setting.findPreference("pref_drawer_height_scale").getSummary());
        assertTrue(labels.isChecked());
        assertEquals(columns + 1, GestureSettings.getNumColumns(setting, 0));
        assertEquals(rows, GestureSettings.getNumRows(setting, 0));
        assertEquals(landRows + " x " + (landColumns + 1), setting.findPreference("pref_drawer_landscape_grid").getSummary());
        assertEquals("0", ((ListPreference) setting.findPreference("pref_drawer_icon_preset")).getValue());
    }

    /** In native graphics, as the README's start runs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderStyleOwnPictureIsStoredAndShownOnTheFolders() throws Exception {
        // A folder at page 0, cell 0,0, which is read back at the end.
        FolderTesting.addFolder(RuntimeEnvironment.getApplication(), 0, 0, "com.example.a");
        LauncherSetting setting = open();
        PreferenceScreen folders = openScreen(setting, "pref_screen_dock_folder");
        // Item 6 stores style 99 and starts a chooser for a result.
        choose(setting, folders, "pref_folder_icon_style", 6);
        assertEquals(99, GestureSettings.getFolderIconStyle(setting));
        Intent chooser = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A 4 x 4 red PNG stands in for the picture the user would pick.
        File picked = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers the result as though the chooser had returned the file's URI.
        shadowOf(setting).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        LauncherTesting.startLauncher();
        FolderIcon folder = (FolderIcon) FolderTesting.page(0).getItemAt(0, 0);
        // A red pixel at (1,1) shows that the folder's preview uses the picked picture.
        assertEquals(Color.RED, ((BitmapDrawable) folder.previewImage.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void fontScanFindsPackageFontsForTheFontChoice() throws Exception {
        // The entry is empty; the scan result checked below depends only on its path under
        // assets/fonts.
        File apk = File.createTempFile("fonts", ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/fonts/Round.ttf"));
        zip.closeEntry();
        zip.close();
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = "com.example.fonts";
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = fonts.packageName;
        fonts.applicationInfo.sourceDir = apk.getPath();
        LauncherSetting setting = open();
        // Installed after the activity opened, so only the scan can find it.
        shadowOf(setting.getPackageManager()).installPackage(fonts);

        PreferenceScreen theme = openScreen(setting, "pref_screen_theme");
        AlertDialog progress = clickForDialog(setting, theme, "pref_theme_scan_font");
        // Polls up to 100 × 20 ms, about two seconds, and idles the main looper each time so that
        // work handed back to the main thread can close the progress dialog.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        ListPreference font = (ListPreference) setting.findPreference("pref_font");
        // An entry value is the package and the path inside assets, separated by ";", and is
        // expected at index 1.
        assertEquals("com.example.fonts;fonts/Round.ttf", font.getEntryValues()[1].toString());
    }

    @Test
    public void gestureAndSidebarEntriesOpenTheChooserForTheirKey() {
        GestureTouches.installApp("com.example.camera");
        LauncherSetting setting = open();
        PreferenceScreen gestures = openScreen(setting, "pref_screen_gestures");
        // The chooser is told which gesture it serves through the "preference_key" extra.
        click(gestures, setting.findPreference("pref_guesture_two_fingers_up"));
        Intent picker = shadowOf(setting).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("pref_guesture_two_fingers_up", picker.getStringExtra("preference_key"));
        // resetting the gestures also stops the desktop watching them
        GestureSettings.saveGestureAction(setting, "pref_guesture_swipe_up", "3");
        Workspace.swipeGestureEnabled = true;
        click(gestures, setting.findPreference("pref_reset_gestures"));
        assertEquals(0, GestureSettings.swipeUpAction(setting));
        assertFalse(Workspace.swipeGestureEnabled);

        click(openScreen(setting, "pref_screen_sidebar"), setting.findPreference("pref_sidebar_camera"));
        // The chooser is built from the intent the sidebar entry started.
        ChoseNotificationAppActivity chooser = Robolectric.buildActivity(ChoseNotificationAppActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) chooser.findViewById(R.id.chose_notification_app_list);
        for (int i = 0; i < apps.getCount(); i++) {
            // Each row is compared by its string form; clicking the matching row stores
            // "package;package.Main".
            if ("com.example.camera".equals(String.valueOf(apps.getItemAtPosition(i)))) {
                apps.performItemClick(null, i, i);
            }
        }
        // what the sidebar's camera slot starts
        assertEquals("com.example.camera;com.example.camera.Main", SettingData.getSidebarCamera(setting));
    }

    @Test
    public void helpPageOpens() {
        LauncherSetting setting = open();
        click(setting.getPreferenceScreen(), setting.findPreference("pref_help"));
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(new ComponentName(setting, HelpActivity.class), intent.getComponent());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView page = (WebView) help.findViewById(R.id.help_webview);
        // Only the end of the loaded URL is checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/help/help.html"));
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_title).getVisibility());
        // the page's client shows the loading bar from start to finish
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, help.findViewById(R.id.help_progress).getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, help.findViewById(R.id.help_progress).getVisibility());
    }

    @Test
    public void feedbackMailCarriesTheSystemInfo() {
        LauncherSetting setting = open();
        click(setting.getPreferenceScreen(), setting.findPreference("pref_feedback"));
        Intent mail = shadowOf(setting).getNextStartedActivity();
        // A send intent with a recipient, a subject holding the version, and a body with system
        // information.
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@launcher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Launcher feedback (1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("--- System Info ---"));
        // The SDK level follows the colon with no space.
        assertTrue(body.contains("Android version:" + android.os.Build.VERSION.SDK_INT));
    }

    @Test
    public void defaultHomeBoxFollowsTheSystemsChoice() {
        LauncherSetting setting = open();
        // The box shows whether this launcher answers the home intent by default.
        CheckBoxPreference box = (CheckBoxPreference) setting.findPreference("pref_default_launcher");
        // this launcher is the only home app, so it is the default
        assertTrue(box.isChecked());

        // another home app answers the home intent first now
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.home";
        other.activityInfo.name = "com.example.home.Home";
        // Registers a second answer to the MAIN/HOME intent.
        shadowOf(setting.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), other);
        PreferenceScreen advanced = openScreen(setting, "pref_screen_advanced");
        // switching off syncs first: nothing is left to clear, no home choice opens
        click(advanced, box);
        assertFalse(box.isChecked());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
        // switching on while another app is the default opens the system's home choice
        click(advanced, box);
        // Turning the box on again opens the system's home settings screen.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
    }
}
