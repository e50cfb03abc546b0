/*
 * Tests the store's tab host against a local ContentServer. StoreTesting.serve starts the server
 * on a temporary folder before each test, and tearDown stops it. open() starts the store the way
 * the settings do and waits until its tab setup has run. The first test covers the chosen tab, its
 * title and the Play Store menu entry. The second writes newer config files and follows the "new"
 * badges across the apps tab, the new-icon flags, the broadcasts and the launcher's menu titles,
 * until a later visit marks them seen.
 */
package com.sytenia.launchers6.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Menu;
import android.widget.RadioButton;

import com.sytenia.launchers6.BitmapDrawableWrapper;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.stub.ContentServer;
import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;
import com.sytenia.launchers6.theme.store.config.ThemeConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KKStoreTabHostActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The served root is the temporary folder, so files written into it by a test are what the
        // store fetches.
        server = StoreTesting.serve(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the store as the settings do, and lets its tab setup run. */
    private KKStoreTabHostActivity open(String tab) {
        KKStoreTabHostActivity.startTab(app, tab);
        Intent intent = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup().get();
        // tabGroup stays null until the tab setup has run; waiting here keeps later tab checks
        // from racing that setup.
        StoreTesting.waitFor(() -> host.tabGroup != null);
        return host;
    }

    private static boolean appsTabLit(KKStoreTabHostActivity host) {
        // getCompoundDrawables() returns left, top, right and bottom, so index 1 is the tab's top
        // icon. The tab counts as lit when that icon's current state is a BitmapDrawableWrapper.
        Drawable top = ((RadioButton) host.findViewById(R.id.apps_tab)).getCompoundDrawables()[1];
        return ((StateListDrawable) top).getCurrent() instanceof BitmapDrawableWrapper;
    }

    /** The launcher's menu entry at index: 0 the store, 1 the app picks. */
    private static String launcherEntry(Launcher launcher, int index) {
        Menu menu = new org.robolectric.fakes.RoboMenu(launcher);
        // Both create and prepare are called, as before the menu is shown, so titles set in
        // onPrepareOptionsMenu are included.
        launcher.onCreateOptionsMenu(menu);
        launcher.onPrepareOptionsMenu(menu);
        return menu.getItem(index).getTitle().toString();
    }

    @Test
    public void opensOnTheAskedTabWithItsTitleAndStoreMenu() {
        KKStoreTabHostActivity host = open("APPS");
        assertEquals("APPS", host.tabHost.getCurrentTabTag());
        assertEquals("Apps", host.getActionBar().getTitle().toString());
        Menu menu = new org.robolectric.fakes.RoboMenu(host);
        host.onCreateOptionsMenu(menu);
        assertEquals("Play Store", menu.getItem(0).getTitle().toString());

        host.onOptionsItemSelected(menu.getItem(0));
        // With no Play Store app installed, the menu entry only shows the activity_not_found
        // toast.
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        // Once "com.android.vending" is installed, the same entry starts its AssetBrowserActivity.
        StoreTesting.install("com.android.vending", null, null, null);
        host.onOptionsItemSelected(menu.getItem(0));
        assertEquals("com.android.vending.AssetBrowserActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((RadioButton) host.findViewById(R.id.lock_tab)).performClick();
        assertEquals("LOCKER", host.tabHost.getCurrentTabTag());
        assertEquals("Lockers", host.getActionBar().getTitle().toString());
        // On the lockers tab the same menu object must be left empty.
        assertEquals(0, menu.size());
    }

    @Test
    public void newerListsRaiseTheBadgesUntilTheStoreShowsThem() throws Exception {
        // Both configs carry version 1 and empty lists; this version is what makes the store raise
        // the badges.
        StoreTesting.write(folder.getRoot(), "picks/app_picks_config.json", "{\"version\":1,\"picks\":[]}");
        StoreTesting.write(folder.getRoot(), "theme/theme_config.json", "{\"version\":1,\"themes\":[]}");

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Starts queued by the launcher are cleared so that open() reads the store's own intent.
        shadowOf(app).clearNextStartedActivities();
        KKStoreTabHostActivity host = open(null);
        // Without a tab asked for, the store opens on the THEME tab.
        assertEquals("THEME", host.tabHost.getCurrentTabTag());
        StoreTesting.waitFor(() -> appsTabLit(host));
        assertTrue(AppPicksConfigService.shouldShowNewIcon(app));
        assertFalse(StoreTesting.broadcasts("com.kk.launcher.ACTION_KK_PICKS_ICON_CHANGE").isEmpty());
        // The launcher's second menu entry gains " (new)" once the picks badge is raised.
        StoreTesting.waitFor(() -> launcherEntry(launcher, 1).equals("App picks (new)"));

        // the next visit shows the new picks at once and counts them as seen
        KKStoreTabHostActivity again = open(null);
        // On the next visit the apps tab is lit at once, the flag is cleared and the menu title
        // loses its suffix.
        assertTrue(appsTabLit(again));
        assertFalse(AppPicksConfigService.shouldShowNewIcon(app));
        StoreTesting.waitFor(() -> launcherEntry(launcher, 1).equals("App picks"));

        // Opening the theme tab raises the theme badge the first time; opening it again clears it
        // and restores the "Themes" title.
        Robolectric.buildActivity(ThemeTabActivity.class).setup();
        StoreTesting.waitFor(() -> ThemeConfigService.shouldShowNewIcon(app));
        assertFalse(StoreTesting.broadcasts("com.kk.launcher.ACTION_KK_THEME_ICON_CHANGE").isEmpty());
        StoreTesting.waitFor(() -> launcherEntry(launcher, 0).equals("Themes (new)"));
        Robolectric.buildActivity(ThemeTabActivity.class).setup();
        assertFalse(ThemeConfigService.shouldShowNewIcon(app));
        StoreTesting.waitFor(() -> launcherEntry(launcher, 0).equals("Themes"));
    }
}
