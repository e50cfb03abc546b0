/*
 * Checks the import of another home app's desktop: a fake content provider serves that app's
 * favorites, the settings screen's import entry is driven through its dialogs, and the launcher's
 * own provider is queried afterwards. The copy runs off the main thread, so waitForImport polls
 * the progress dialog's message while idling the main looper. The static rows list is the state
 * shared between each test and SourceProvider, and it must be filled before the import reads it.
 * copied drives LauncherDataCopier directly, with no UI or thread.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.sytenia.launchers6.launcher.AdwLauncher;
import com.sytenia.launchers6.launcher.LauncherDataCopier;
import com.sytenia.launchers6.launcher.LauncherInfo;
import com.sytenia.launchers6.launcher.NovaLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    /**
     * Source column names, in the order row fills them; both the provider's cursor and the hotseat
     * test build on them.
     */
    static final String[] COLUMNS = {"_id", "itemType", "container", "screen", "cellX", "cellY", "spanX",
            "spanY", "title", "intent", "iconType", "iconPackage", "iconResource", "icon"};
    /**
     * Static because Robolectric creates SourceProvider itself; a test clears and refills it
     * before the import runs.
     */
    static ArrayList<Object[]> rows = new ArrayList<>();

    /** The favorites of the home app the desktop is imported from; it has no screens table. */
    public static class SourceProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only the favorites path answers, and every other path, a screens table among them,
            // gets null. That null is how the source shows it has no such table.
            if (!uri.getPath().equals("/favorites")) {
                return null;
            }
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * One application row: item type 0, a 1x1 span, the package name as title, a main launch
     * intent for pkg.Main in toUri(0) form, icon type 0 and no icon data.
     */
    static Object[] row(long id, int container, int screen, int x, int y, String pkg) {
        String intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main")).toUri(0);
        return new Object[] {id, 0, container, screen, x, y, 1, 1, pkg, intent, 0, null, null, null};
    }

    /**
     * Registers pkg.Main with a MAIN filter in the given category plus DEFAULT, so it resolves
     * either as a home app for the import list or as a launchable app.
     */
    static void installActivity(Application app, String pkg, String category) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    static void waitForImport(ProgressDialog progress, String message) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart, about three seconds in all; each pass idles the main
        // looper so message updates posted by the import thread reach the dialog.
        for (int i = 0; i < 300 && !message.equals(shadowOf(progress).getMessage()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserting after the loop turns a timeout into a failure that shows the last message
        // seen.
        assertEquals(message, shadowOf(progress).getMessage());
    }

    /** Opens the settings' import list, which must hold one home app, chooses it and confirms. */
    static ProgressDialog importFromTheOnlyHomeApp() {
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        setting.findPreference("pref_import").getOnPreferenceClickListener().onPreferenceClick(setting.findPreference("pref_import"));
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView launchers = (ListView) shadowOf(list).getView();
        // The list holds the home apps found; exactly one is expected, which is why each test
        // installs a single home app.
        assertEquals(1, launchers.getCount());
        launchers.performItemClick(null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the confirmation lets the progress dialog be shown before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void importedDesktopIsWrittenAndShownByTheLauncherMadeAnew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installActivity(app, "org.adw.launcher", Intent.CATEGORY_HOME);
        installActivity(app, "com.example.mail", Intent.CATEGORY_LAUNCHER);
        installActivity(app, "com.example.maps", Intent.CATEGORY_LAUNCHER);
        rows.clear();
        // A plain row with container -100, screen 0 and cell (1,1); it must come back first, with
        // its id 7.
        rows.add(row(7, -100, 0, 1, 1, "com.example.mail"));
        // ADW's dock: slot 0 moves to 1, slot 1 moves to 2, the all-apps slot, and is dropped
        rows.add(row(8, -200, -1, 0, -1, "com.example.maps"));
        rows.add(row(9, -200, -1, 1, -1, "com.example.mail"));
        Robolectric.buildContentProvider(SourceProvider.class).create("org.adw.launcher.settings");

        waitForImport(importFromTheOnlyHomeApp(), app.getString(R.string.import_success));

        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI,
                new String[] {"_id", "container", "screen", "cellX"}, null, null, "_id");
        // Only two rows arrive, id 7 and the dock's slot 0; the slot 1 row is dropped.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(7, c.getLong(0));
        c.moveToNext();
        // Traced shift: the dock row with screen -1 and cellX 0 comes back as container -101,
        // screen 1, cellX 1.
        assertEquals(-101, c.getInt(1));
        assertEquals(1, c.getInt(2));
        assertEquals(1, c.getInt(3));
        c.close();

        // A launcher built after the import loads the written rows; the worker is idled before the
        // main looper so its binds run.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList titles = new ArrayList();
        for (Object view : Launcher.getWorkspace().getItemViews()) {
            titles.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        // The desktop holds both apps and the app-drawer shortcut, even though the source's
        // all-apps slot was dropped.
        assertTrue(titles.toString(), titles.contains("com.example.mail") && titles.contains("com.example.maps")
                && titles.contains(app.getString(R.string.shortcut_appdrawer)));
        // Read with a default of true, so false means the import wrote the flag as false.
        assertFalse(app.getSharedPreferences("com.sytenia.launchers6.prefs", 0).getBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true));
    }

    /** Copies the rows as the import does and reads back "container screen cellX" of the first. */
    static String copied(MatrixCursor source, LauncherInfo from) {
        Application app = RuntimeEnvironment.getApplication();
        LauncherDataCopier copier = new LauncherDataCopier();
        // readFavorites must run before saveTo. When nothing is written, the method returns an
        // empty string.
        copier.readFavorites(app, source, from);
        copier.saveTo(app.getContentResolver());
        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI,
                new String[] {"container", "screen", "cellX"}, null, null, "_id");
        String first = c.moveToFirst() ? c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) : "";
        c.close();
        return first;
    }

    @Test
    public void hotseatRankPlacesADockItemAndAdwsLastDockSlotWrapsToTheFirst() {
        // Nova's cursor has one extra column, hotseatRank, after the common ones.
        String[] columns = java.util.Arrays.copyOf(COLUMNS, COLUMNS.length + 1);
        columns[COLUMNS.length] = "hotseatRank";
        MatrixCursor nova = new MatrixCursor(columns);
        Object[] ranked = java.util.Arrays.copyOf(row(3, -101, 0, 4, 0, "com.example.mail"), columns.length);
        ranked[columns.length - 1] = 3;
        nova.addRow(ranked);
        // Trace: a dock row with screen 0, cellX 4 and hotseatRank 3 comes back as "-101 3 4", so
        // the rank becomes the screen and cellX is kept.
        assertEquals("-101 3 4", copied(nova, new NovaLauncher()));

        MatrixCursor adw = new MatrixCursor(COLUMNS);
        adw.addRow(row(4, -200, -1, 4, -1, "com.example.maps"));
        // Trace: ADW's last dock slot, cellX 4, wraps to the first and comes back as "-101 0 0".
        assertEquals("-101 0 0", copied(adw, new AdwLauncher()));
    }

    @Test
    public void withoutTheSourceProviderTheImportSaysItFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nova's package is the only home app and no provider is registered for it, so reading its
        // favorites fails.
        installActivity(app, "com.teslacoilsw.launcher", Intent.CATEGORY_HOME);
        waitForImport(importFromTheOnlyHomeApp(), app.getString(R.string.import_failed));
        // Read with a default of false, so a failed import does not leave the flag set to true.
        assertFalse(app.getSharedPreferences("com.sytenia.launchers6.prefs", 0).getBoolean("NEED_ADD_ALLAPPS_SHORTCUT", false));
    }
}
