/*
 * Runs the locker theme tab end to end under Robolectric. A temporary folder is served by the
 * content server and supplies the theme list and a preview, and the package manager gets one of
 * the listed themes installed. The test then checks the online and installed grids and walks the
 * apply flow twice: first without the locker app, when a prompt to install it is expected, and
 * then with it, when one theme-change broadcast is expected.
 */
package com.sytenia.launchers6.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.stub.ContentServer;
import com.sytenia.launchers6.theme.store.config.ThemeConfigService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockerThemeTabActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Assigned inside the test rather than in a setup method; tearDown stops it after each test.
     */
    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static GridView grid(TabView page) {
        return (GridView) page.findViewById(R.id.grid_view);
    }

    /**
     * Clicks the first installed cell and idles so the chooser dialog shows. It then clicks the
     * row tagged "Apply" through its parent ListView and idles again, so any dialog or broadcast
     * it causes is posted before the caller checks. The grid needs a laid-out child at position 0.
     */
    private static void apply(GridView installed) {
        installed.performItemClick(installed.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View apply = ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Apply");
        ((ListView) apply.getParent()).performItemClick(apply, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOnlineAndInstalledLockerThemesAndAppliesOneThroughTheLockerApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StoreTesting.serve(folder.getRoot());
        // Blue carries a preview address on the server and new_hot_tag 1; Red has no preview and
        // tag 0. Red is also installed below, so the online grid is expected to hold Blue alone.
        StoreTesting.write(folder.getRoot(), "locker/locker_theme_config.json", "{\"themes\":["
                + "{\"package_name\":\"com.apps.mynote.theme.blue\",\"theme_name_en\":\"Blue\",\"theme_preview\":\""
                + server.getUrl() + "/locker/blue.png\",\"new_hot_tag\":1},"
                + "{\"package_name\":\"com.apps.mynote.theme.red\",\"theme_name_en\":\"Red\",\"new_hot_tag\":0}]}");
        StoreTesting.write(folder.getRoot(), "locker/blue.png", StoreTesting.png(Color.BLUE));
        // Gives Red an activity answering the theme action, labelled "Red", which is what the
        // installed grid is expected to list.
        StoreTesting.install("com.apps.mynote.theme.red", "Red", "com.apps.mynote.theme.action", null);

        LockerThemeTabActivity tab = Robolectric.buildActivity(LockerThemeTabActivity.class,
                new Intent(app, LockerThemeTabActivity.class)).setup().get();
        GridView online = grid(tab.onlineView);
        // The list loads off the main thread, so the grid is polled until it has an adapter and
        // one laid-out child.
        StoreTesting.waitFor(() -> online.getAdapter() != null && online.getChildCount() == 1);
        // the installed theme is left out of the online list
        assertEquals(1, online.getAdapter().getCount());
        View cell = online.getChildAt(0);
        assertEquals("Blue", ((TextView) cell.findViewById(R.id.theme_name)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.new_icon).getVisibility());
        // Waits until the preview is saved at its per-package path before clicking, so the click
        // does not race the download.
        StoreTesting.waitFor(() -> new File(ThemeConfigService.getPreviewPath("com.apps.mynote.theme.blue")).isFile());
        online.performItemClick(cell, 0, 0);
        // An online cell's click is expected to start an activity whose data ends in id= followed
        // by the theme's package.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.apps.mynote.theme.blue"));

        GridView installed = grid(tab.installedView);
        assertEquals(1, installed.getAdapter().getCount());
        assertEquals("Red", ((TextView) installed.getChildAt(0).findViewById(R.id.theme_name)).getText().toString());

        // without the locker app, applying offers to install it
        apply(installed);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.not_install_locker_tips), shadowOf(ask).getMessage().toString());
        // Accepting the prompt is expected to open the locker app's own page, and nothing has been
        // broadcast so far.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.apps.mynote"));
        assertTrue(StoreTesting.broadcasts("com.apps.mynote.action_change_theme").isEmpty());

        // A null action installs a bare package, which is enough for the locker app to count as
        // present on the second apply.
        StoreTesting.install("com.apps.mynote", null, null, null);
        apply(installed);
        List<Intent> changed = StoreTesting.broadcasts("com.apps.mynote.action_change_theme");
        assertEquals(1, changed.size());
        // The broadcast names the applied theme's package under package_name, and that cell's
        // apply icon then marks it as current.
        assertEquals("com.apps.mynote.theme.red", changed.get(0).getStringExtra("package_name"));
        assertEquals(View.VISIBLE, installed.getChildAt(0).findViewById(R.id.apply_icon).getVisibility());
    }
}
