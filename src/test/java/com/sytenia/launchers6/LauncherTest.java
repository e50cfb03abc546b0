package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShortcutInfo add(String pkg, long container, long screen, int x, int y) {
        ShortcutInfo info = LauncherTesting.shortcut(pkg);
        LauncherModel.addItemToDatabase(app, info, container, screen, x, y);
        return info;
    }

    private static BubbleTextView iconAt(CellLayout layout, int x, int y) {
        ShortcutsContainer icons = layout.getShortcutsContainer();
        for (int i = 0; i < icons.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icons.getChildAt(i).getLayoutParams();
            if (lp.cellX == x && lp.cellY == y) {
                return (BubbleTextView) icons.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startShowsTheDatabaseItemsOnDesktopPagesAndDock() {
        add("com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 1, 2);
        add("com.example.beta", ItemInfo.CONTAINER_DESKTOP, 2, 0, 0);
        // dock page 0, slot 2
        add("com.example.gamma", ItemInfo.CONTAINER_HOTSEAT, 1002, 0, 0);

        Launcher launcher = LauncherTesting.startLauncher();
        Workspace workspace = Launcher.getWorkspace();

        assertEquals(3, workspace.getChildCount());
        assertEquals("com.example.alpha", iconAt((CellLayout) workspace.getPageAt(0), 1, 2).getText().toString());
        assertEquals(0, ((CellLayout) workspace.getPageAt(1)).getShortcutsContainer().getChildCount());
        assertEquals("com.example.beta", iconAt((CellLayout) workspace.getPageAt(2), 0, 0).getText().toString());
        BubbleTextView docked = iconAt(launcher.getHotseat().getLayoutById(0), 2, 0);
        assertEquals("com.example.gamma", docked.getText().toString());
        assertNotNull(docked.getCompoundDrawables()[1]);
        assertTrue(docked.getWidth() > 0 && docked.getHeight() > 0);
        assertFalse(Launcher.dockPagingEnabled);
    }

    @Test
    @Config(qualifiers = "land")
    public void startsInLandscapeWithTheDockAtTheSide() {
        Launcher launcher = LauncherTesting.startLauncher();
        assertTrue(launcher.getHotseat().getHeight() > launcher.getHotseat().getWidth());
    }

    @Test
    public void aFirstStartHasTheAllAppsButtonInTheDockWhichOpensTheDrawer() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        AppsCustomizePagedViewTest.idle();
        BubbleTextView button = iconAt(home.get().getHotseat().getLayoutById(0), 2, 0);
        assertEquals(app.getString(R.string.shortcut_appdrawer), button.getText().toString());

        button.performClick();
        home.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.apps_customize_pane).getVisibility());
    }

    @Test
    public void theMenuOpensTheSettings() {
        Launcher launcher = LauncherTesting.startLauncher();
        Menu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        MenuItem settings = menu.getItem(menu.size() - 1);
        assertEquals(app.getString(R.string.settings_title), settings.getTitle().toString());

        assertTrue(launcher.onOptionsItemSelected(settings));
        assertEquals(LauncherSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnAnIconStartsItsIntent() {
        ShortcutInfo info = add("com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        LauncherTesting.startLauncher();

        iconAt((CellLayout) Launcher.getWorkspace().getPageAt(0), 0, 0).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(info.intent.getComponent(), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNotNull(started.getSourceBounds());
    }

    @Test
    public void launcherBroadcastsReachTheirEffectsWhileTheLauncherRuns() {
        FolderInfo games = new FolderInfo();
        LauncherModel.addItemToDatabase(app, games, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pref_game_folder_id", games.id).commit();
        ComponentName chess = new ComponentName("com.example.chess", "com.example.chess.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chess);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.chess").applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chess, main);
        ActivityController controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = (Launcher) controller.get();
        TextView battery = (TextView) launcher.findViewById(R.id.battery_indicator);

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", battery.getText().toString());
        assertTrue(battery.isActivated());
        // 5 (full) is not charging
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("status", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", battery.getText().toString());
        assertFalse(battery.isActivated());

        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.ringerIndicator.getVisibility());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.ringerIndicator.getVisibility());

        app.sendBroadcast(new Intent("com.kk.launcher.ACTION_APPLY_THEME")
                .putExtra("EXTRA_THEME_PKG", "com.example.theme").putExtra("EXTRA_THEME_NAME", "Example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.theme", GestureSettings.getThemePackage(app));

        // newer theme and picks lists than those seen: the menu's store entries say so
        Launcher.sShowThemeNewIcon = Launcher.sShowPicksNewIcon = false;
        app.getSharedPreferences("store_config", 0).edit().putInt("theme_config_version", 1).putInt("app_picks_version", 1).commit();
        app.sendBroadcast(new Intent("com.kk.launcher.ACTION_KK_THEME_ICON_CHANGE"));
        app.sendBroadcast(new Intent("com.kk.launcher.ACTION_KK_PICKS_ICON_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        launcher.onPrepareOptionsMenu(menu);
        assertEquals("Themes (new)", menu.getItem(0).getTitle().toString());
        assertEquals("App picks (new)", menu.getItem(1).getTitle().toString());

        // the game check puts the installed game into the game folder; the folder's panel shows it
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.sytenia.launchers6.CHECK_GAME_UPDATE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        FolderIcon folderIcon = (FolderIcon) launcher.getViewForInfo((ItemInfo) LauncherModel.folders.get(games.id));
        ViewGroup panel = (ViewGroup) folderIcon.folder.findViewById(R.id.folder_content);
        assertEquals(1, panel.getChildCount());
        assertEquals(chess, ((ItemInfo) panel.getChildAt(0).getTag()).intent.getComponent());

        // gone with the launcher: nothing is left registered
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.kk.launcher.ACTION_APPLY_THEME")).isEmpty());
        assertNull(Launcher.sInstance);
    }

    @Test
    public void longPressOnAnEmptyCellOpensTheWallpaperPicker() {
        LauncherTesting.startLauncher();

        assertTrue(Launcher.getWorkspace().getPageAt(0).performLongClick());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperPickerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void arrowKeysMoveTheFocusToTheNearestIconOnThePage() {
        add("com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        add("com.example.beta", ItemInfo.CONTAINER_DESKTOP, 0, 3, 0);
        add("com.example.gamma", ItemInfo.CONTAINER_DESKTOP, 0, 1, 2);
        LauncherTesting.startLauncher();
        CellLayout page = (CellLayout) Launcher.getWorkspace().getPageAt(0);
        View alpha = iconAt(page, 0, 0);
        alpha.requestFocus();

        // right: beta in the same row wins over gamma, a row below
        assertTrue(alpha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(iconAt(page, 3, 0).isFocused());
        // down from beta: gamma, the only icon below
        assertTrue(iconAt(page, 3, 0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(iconAt(page, 1, 2).isFocused());
        // nothing further down: the key is left to the framework
        assertFalse(KeyHandler.handleContextKeyEvent(iconAt(page, 1, 2), KeyEvent.KEYCODE_DPAD_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
    }

    @Test
    public void arrowKeysAlongTheDockTurnItsPages() {
        add("com.example.alpha", ItemInfo.CONTAINER_HOTSEAT, 1100, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        Hotseat hotseat = launcher.getHotseat();
        assertTrue(Launcher.dockPagingEnabled);
        hotseat.requestFocus();

        // pages 1, 0: it opens on page 0, the last; up and down run across a horizontal dock
        assertEquals(1, hotseat.getCurrentPage());
        assertFalse(hotseat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertFalse(hotseat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(hotseat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        LauncherTesting.settle(launcher);
        assertEquals(0, hotseat.getCurrentPage());
        assertEquals(1100, hotseat.getCurrentLayout().hotseatScreenId);
    }

    @Test
    public void aPressedDrawerTabShowsTheTintedCopyOfItsIcon() {
        Launcher launcher = LauncherTesting.startLauncher();
        View tab = launcher.findViewById(R.id.apps_tab);
        android.widget.ImageView icon = (android.widget.ImageView) launcher.findViewById(R.id.apps_tab_icon);
        tab.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.drawable.Drawable normal = icon.getDrawable().getCurrent();

        tab.setPressed(true);
        assertFalse(normal == icon.getDrawable().getCurrent());
        tab.setPressed(false);
        assertTrue(normal == icon.getDrawable().getCurrent());
    }
}
