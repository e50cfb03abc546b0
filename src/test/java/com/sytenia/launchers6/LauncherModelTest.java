/*
 * Exercises LauncherModel through LauncherAppState without a real launcher: binds go to
 * RecordingCallback, which keeps the last lists it received. Items are written with
 * addItemToDatabase, which gives them their ids, and read back either through the content provider
 * or by a loader run on the model's worker. Loads and package changes run on the worker looper and
 * post binds to the main looper, so idle runs the worker before the main one. Package changes
 * arrive as real broadcasts, and static state such as the folders map and both install queues is
 * shared with the code under test.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sytenia.launchers6.install.PackageInstallQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The model's jobs: installed apps loaded with labels and icons, desktop items kept in the
 * database, package changes applied, shortcuts installed by other apps; and the rules under them.
 * The callback stands for the launcher, which receives the binds.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private Application app;
    private RecordingCallback callback;
    private LauncherModel model;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        callback = new RecordingCallback();
        // setLauncher registers the callback and returns the model that will report to it.
        model = LauncherAppState.getInstance().setLauncher(callback);
    }

    private ActivityInfo install(String pkg, String label) {
        // Returns the registered activity info, whose label a test may change later.
        return AppsCustomizePagedViewTest.install(app, pkg, label, 0);
    }

    private void idle() {
        // The worker goes first because its loads post binds to the main looper, which the second
        // call runs.
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loaderBindsInstalledAppsWithLabelsAndIcons() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        model.startLoader();
        idle();

        assertNotNull(callback.apps);
        ArrayList titles = new ArrayList();
        for (Object o : callback.apps) {
            AppInfo info = (AppInfo) o;
            titles.add(info.title.toString());
            // Every bound icon is scaled to the app_icon_size dimension, checked by its width.
            int size = (int) app.getResources().getDimension(R.dimen.app_icon_size);
            assertEquals(size, info.iconBitmap.getWidth());
        }
        assertTrue(titles.toString(), titles.contains("Alpha") && titles.contains("Beta"));
        assertTrue(callback.finished);
    }


    /**
     * An unsaved application item launching pkg.Main; it gets its id only when written with
     * addItemToDatabase.
     */
    private ShortcutInfo shortcutFor(String pkg, String title) {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = ItemInfo.ITEM_TYPE_APPLICATION;
        info.title = title;
        info.intent = AppInfo.makeLaunchIntent(new ComponentName(pkg, pkg + ".Main"));
        return info;
    }

    private void sendPackageBroadcast(String action, String pkg) {
        // The data URI uses the package: scheme, as the system's package broadcasts do. The first
        // idle delivers the broadcast, and idle then runs the worker job and its binds.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        idle();
    }

    private int countRows(String selection, String[] args) {
        // Counts favorites rows that match the selection; the cursor is closed even if counting
        // fails.
        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void itemsAreReadBackByANewModel() {
        ShortcutInfo shortcut = shortcutFor("com.example.alpha", "Alpha");
        // Action 4 with its label set; after reloading, the label reads "App drawer".
        shortcut.swipeUpAction = 4;
        shortcut.setSwipeUpActionLabel(4);
        // After the item come container, screen, cellX and cellY, as the asserts below read them
        // back.
        LauncherModel.addItemToDatabase(app, shortcut, ItemInfo.CONTAINER_DESKTOP, 1, 2, 3);
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        LauncherModel.addItemToDatabase(app, folder, ItemInfo.CONTAINER_HOTSEAT, 0, 1, 0);
        // Using the folder's id as container puts Beta inside the folder; that id exists only once
        // the folder is written.
        LauncherModel.addItemToDatabase(app, shortcutFor("com.example.beta", "Beta"), folder.id, 0, 0, 0);

        RecordingCallback fresh = new RecordingCallback();
        // A second model over the same icon cache, with its own callback, so nothing can come from
        // the first model's memory.
        LauncherModel newModel = new LauncherModel(LauncherAppState.getInstance(), LauncherAppState.getInstance().getIconCache());
        newModel.initialize(fresh);
        newModel.startLoader();
        idle();

        // and the all-apps button that a new desktop gets in its dock
        assertEquals(3, fresh.items.size());
        ShortcutInfo readShortcut = null;
        FolderInfo readFolder = null;
        for (Object o : fresh.items) {
            if (o instanceof ShortcutInfo && ((ShortcutInfo) o).container == ItemInfo.CONTAINER_DESKTOP) readShortcut = (ShortcutInfo) o;
            if (o instanceof FolderInfo) readFolder = (FolderInfo) o;
        }
        assertEquals("Alpha", readShortcut.title);
        assertEquals(1, readShortcut.screenId);
        assertEquals(2, readShortcut.cellX);
        assertEquals(3, readShortcut.cellY);
        assertEquals(4, readShortcut.swipeUpAction);
        assertEquals("App drawer", readShortcut.swipeUpLabel);
        assertEquals(shortcut.intent.getComponent(), readShortcut.intent.getComponent());
        assertEquals("Tools", readFolder.title);
        assertEquals(ItemInfo.CONTAINER_HOTSEAT, readFolder.container);
        assertEquals(1, readFolder.contents.size());
        assertEquals("Beta", ((ShortcutInfo) readFolder.contents.get(0)).title);
        // The static folders map holds the very instance that was bound.
        assertSame(readFolder, LauncherModel.folders.get(readFolder.id));
        // Only page 1, where Alpha sits, is reported; the folder at hotseat screen 0 adds no page.
        assertEquals(Arrays.asList(1), fresh.pages);
    }

    @Test
    public void packageChangesReachAppListItemsAndCallbacks() {
        model.startLoader();
        idle();
        ActivityInfo gamma = install("com.example.gamma", "Gamma");
        // Cleared so the assert below shows that this change's binds finish on their own.
        callback.finished = false;
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.gamma");
        // The added app appears both in the model's list and in the added-apps bind.
        assertTrue(containsApp(model.appsList.data, "com.example.gamma"));
        assertTrue(containsApp(callback.addedApps, "com.example.gamma"));
        // the change's binds end with the finishing bind (ClearCallbackTask)
        assertTrue(callback.finished);

        // a shortcut on the desktop and one in a folder; another app's shortcut stays throughout
        ShortcutInfo desktop = shortcutFor("com.example.gamma", "Old");
        LauncherModel.addItemToDatabase(app, desktop, ItemInfo.CONTAINER_DESKTOP, 0, 3, 3);
        FolderInfo folder = new FolderInfo();
        LauncherModel.addItemToDatabase(app, folder, ItemInfo.CONTAINER_DESKTOP, 0, 2, 3);
        LauncherModel.addItemToDatabase(app, shortcutFor("com.example.gamma", "Old"), folder.id, 0, 0, 0);
        LauncherModel.addItemToDatabase(app, shortcutFor("com.example.other", "Other"), ItemInfo.CONTAINER_DESKTOP, 0, 1, 3);

        // Changing the label on the registered activity info gives the CHANGED broadcast a new
        // title to find.
        gamma.nonLocalizedLabel = "Gamma 2";
        sendPackageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.gamma");
        assertEquals("Gamma 2", ((AppInfo) callback.updatedApps.get(0)).title);
        // Every Old row, the desktop one and the folder's child, is renamed: none are left and at
        // least two carry the new title.
        assertEquals(0, countRows("title=?", new String[] { "Old" }));
        assertTrue(countRows("title=?", new String[] { "Gamma 2" }) >= 2);

        // Two queued install entries; removing gamma must drop only its own.
        PackageInstallQueue.getInstance(app).add(queued("com.example.gamma"));
        PackageInstallQueue.getInstance(app).add(queued("com.example.other"));
        // The package leaves the package manager before its REMOVED broadcast, so the model finds
        // it gone.
        shadowOf(app.getPackageManager()).removePackage("com.example.gamma");
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.gamma");
        assertFalse(containsApp(model.appsList.data, "com.example.gamma"));
        assertEquals(Arrays.asList("com.example.gamma"), callback.removedPackages);
        // Every row whose intent names gamma is deleted, the folder's child among them, while
        // Other's row stays.
        assertEquals(0, countRows("intent like ?", new String[] { "%com.example.gamma%" }));
        assertEquals(1, countRows("title=?", new String[] { "Other" }));
        ArrayList left = PackageInstallQueue.getInstance(app).takeAll();
        assertEquals(1, left.size());
        assertTrue(left.get(0).toString().contains("com.example.other"));

        // two seconds on, the items are loaded anew and bound, with the new desktop's all-apps button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Three top-level items come back, and the reload's binds again end with
        // finishBindingItems.
        assertEquals(3, callback.items.size());
        assertTrue(callback.finished);
    }

    private static JSONObject queued(String pkg) {
        try {
            // One queue entry: the package name and its pkg.Main launch intent in toUri(0) form.
            // JSONException is rethrown unchecked so the helper fits in an expression.
            return new JSONObject().put(PackageInstallQueue.KEY_NAME, pkg)
                    .put(PackageInstallQueue.KEY_INTENT, AppInfo.makeLaunchIntent(new ComponentName(pkg, pkg + ".Main")).toUri(0));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean containsApp(ArrayList apps, String pkg) {
        for (Object o : apps) {
            // Matches on the component's package only, so any activity of that package counts.
            if (((AppInfo) o).componentName.getPackageName().equals(pkg)) return true;
        }
        return false;
    }

    @Test
    public void installShortcutBroadcastEndsOnTheDesktop() {
        // A view intent for a loopback URL with a 10x10 bitmap icon; the receiver stores this
        // launch intent as it is given.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page"));
        Intent data = new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT);
        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Page");
        data.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The install-shortcut permission is granted before the broadcast is sent.
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        app.sendBroadcast(data);
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI, null, "title=?", new String[] { "Page" }, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(ItemInfo.CONTAINER_DESKTOP, c.getLong(c.getColumnIndex("container")));
            assertEquals(ItemInfo.ITEM_TYPE_SHORTCUT, c.getInt(c.getColumnIndex("itemType")));
            // Because a bitmap was sent, the row's icon type is bitmap.
            assertEquals(ItemInfo.ICON_TYPE_BITMAP, c.getInt(c.getColumnIndex("iconType")));
            // The launch intent is stored in its toUri(0) form.
            assertEquals(launch.toUri(0), c.getString(c.getColumnIndex("intent")));
        } finally {
            c.close();
        }
    }

    /**
     * With duplicate false the sender forbids a second copy; the last asserts show that an
     * existing One then blocks the request.
     */
    private static Intent installRequest(String name, boolean duplicate) {
        Intent data = new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT);
        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/" + name)));
        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        data.putExtra("duplicate", duplicate);
        return data;
    }

    /**
     * Returns screen, cellX and cellY of the row with this title; a missing row fails with the
     * title as message.
     */
    private long[] position(String title) {
        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI, new String[] { "screen", "cellX", "cellY" },
                "title=?", new String[] { title }, null);
        try {
            assertTrue(title, c.moveToFirst());
            return new long[] { c.getLong(0), c.getLong(1), c.getLong(2) };
        } finally {
            c.close();
        }
    }

    @Test
    public void queuedShortcutsWaitForTheLoaderThenTakeFreeCells() {
        DeviceProfile profile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
        // page 0 full but for its last cell; a wide item covers two cells
        for (int y = 0; y < profile.numRows; y++) {
            // Row 0 is filled with two-wide items, x stepping by 2, and the other rows with single
            // cells. For example, on a 4x4 grid row 0 holds items at x 0 and 2, and only (3,3)
            // stays free.
            for (int x = 0; x < profile.numColumns; x += (y == 0 ? 2 : 1)) {
                if (y == profile.numRows - 1 && x == profile.numColumns - 1) continue;
                ShortcutInfo filler = shortcutFor("com.example.fill", "fill");
                filler.spanX = y == 0 ? 2 : 1;
                LauncherModel.addItemToDatabase(app, filler, ItemInfo.CONTAINER_DESKTOP, 0, x, y);
            }
        }
        // While the queue is enabled, requests are held and nothing is written, as the next assert
        // checks.
        InstallShortcutReceiver.enableInstallQueue();
        new InstallShortcutReceiver().onReceive(app, installRequest("One", true));
        new InstallShortcutReceiver().onReceive(app, installRequest("Two", true));
        assertEquals(0, countRows("title in (?, ?)", new String[] { "One", "Two" }));

        // Flushing writes both: one takes the last free cell of page 0, the other the first cell
        // of page 1.
        InstallShortcutReceiver.disableAndFlushInstallQueue(app);
        long[] one = position("One");
        long[] two = position("Two");
        // the queue is a set, so either may come first
        long[] first = one[0] == 0 ? one : two;
        long[] second = one[0] == 0 ? two : one;
        assertArrayEquals(new long[] { 0, profile.numColumns - 1, profile.numRows - 1 }, first);
        assertArrayEquals(new long[] { 1, 0, 0 }, second);

        // a sender that forbids duplicates gets none
        new InstallShortcutReceiver().onReceive(app, installRequest("One", false));
        // An existing One blocks this request, so the count stays 1; the same request with
        // duplicate true adds a second row.
        assertEquals(1, countRows("title=?", new String[] { "One" }));
        new InstallShortcutReceiver().onReceive(app, installRequest("One", true));
        assertEquals(2, countRows("title=?", new String[] { "One" }));
    }

    @Test
    public void gamesGoIntoTheGameFolder() {
        model.startLoader();
        idle();
        FolderInfo games = new FolderInfo();
        games.title = "Games";
        LauncherModel.addItemToDatabase(app, games, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        // The game folder is found through the pref_game_folder_id preference, which holds the
        // folder's database id.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pref_game_folder_id", games.id).commit();

        install("com.example.chess", "Chess");
        ApplicationInfo chess = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.chess").applicationInfo;
        // The category is set on the package's application info before the ADDED broadcast, so the
        // app is read as a game.
        chess.category = ApplicationInfo.CATEGORY_GAME;
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess");
        AppInfo added = (AppInfo) callback.addedApps.get(0);
        assertEquals("game", added.category);
        // The added game lands both in the bound folder's contents and in a row whose container is
        // the folder's id.
        assertEquals(1, games.contents.size());
        assertEquals(1, countRows("container=?", new String[] { String.valueOf(games.id) }));

        // a game installed while the folder was missing is put in by the game check
        install("com.example.golf", "Golf");
        ApplicationInfo golf = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.golf").applicationInfo;
        golf.category = ApplicationInfo.CATEGORY_GAME;
        // Golf enters the model's list directly, with no broadcast, so nothing places it until
        // checkGameUpdate runs.
        model.appsList.addPackage(app, "com.example.golf");
        LauncherModel.checkGameUpdate(app);
        idle();
        assertEquals(2, games.contents.size());
        assertEquals(2, countRows("container=?", new String[] { String.valueOf(games.id) }));
        // The last broadcast sent carries the game folder update action.
        assertEquals(GameFolderNotifyTask.ACTION_UPDATE_GAME_FOLDER, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void providerNotifiesUnlessAskedNotToAndDeletesFolderContents() {
        final int[] changes = new int[1];
        // Observes the provider's root URI and its descendants, counting every change
        // notification.
        app.getContentResolver().registerContentObserver(Uri.parse("content://" + LauncherProvider.AUTHORITY), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });
        ContentValues values = new ContentValues();
        values.put("title", "x");
        // notify=false in the URI suppresses the notification, so the count stays 0 after idling.
        app.getContentResolver().insert(Uri.parse("content://" + LauncherProvider.AUTHORITY + "/favorites?notify=false"), values);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, changes[0]);

        FolderInfo folder = new FolderInfo();
        LauncherModel.addItemToDatabase(app, folder, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A normal write notifies exactly once.
        assertEquals(1, changes[0]);
        LauncherModel.addItemToDatabase(app, shortcutFor("com.example.alpha", "In folder"), folder.id, 0, 0, 0);
        // Deleting a folder also deletes the rows inside it and removes it from the static folders
        // map.
        LauncherModel.deleteItemFromDatabase(app, folder);
        assertEquals(0, countRows("title=?", new String[] { "In folder" }));
        assertNull(LauncherModel.folders.get(folder.id));
        // Only the row inserted with notify=false remains.
        assertEquals(1, countRows(null, null));
    }

    /**
     * Keeps the last list from each bind, while pages accumulate across binds. finished is set by
     * finishBindingItems and is cleared only by a test.
     */
    static final class RecordingCallback implements PageCallback {
        ArrayList items;
        ArrayList apps;
        ArrayList pages = new ArrayList();
        ArrayList addedItems;
        ArrayList addedApps;
        ArrayList updatedApps;
        ArrayList removedPackages;
        ArrayList removedApps;
        boolean finished;

        public void onPageBound(int index) { pages.add(index); }
        public void bindLoadedItems(ArrayList items) { this.items = items; }
        public void bindAllApplications(ArrayList apps) { this.apps = apps; }
        public void bindAppsAdded(ArrayList addedItems, ArrayList addedApps) { this.addedItems = addedItems; this.addedApps = addedApps; }
        public void bindAppsUpdated(ArrayList apps) { this.updatedApps = apps; }
        public void bindItemsRemoved(ArrayList packageNames, ArrayList removedApps, boolean packageRemoved) {
            this.removedPackages = packageNames;
            this.removedApps = removedApps;
        }
        public void finishBindingItems() { finished = true; }
    }
}
