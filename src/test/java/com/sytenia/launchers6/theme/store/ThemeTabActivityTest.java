/*
 * Tests the launcher theme tab. setUp serves a temporary folder and installs the apk-backed store
 * theme under the theme action. openWithServerList writes a theme list and preview, opens the tab
 * once so it fetches them, waits, and opens a second tab that shows them. The first test covers
 * the online row, the saved preview, the installed grid and the apply dialog, where the wallpaper
 * is set first and the apply broadcast follows later. The second covers filtering by version and
 * by installed package, and titles chosen by locale. WallpaperManagerShadow captures the wallpaper
 * that gets set.
 */
package com.sytenia.launchers6.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.stub.ContentServer;
import com.sytenia.launchers6.theme.store.config.ThemeConfigService;
import com.sytenia.launchers6.util.AppActionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class ThemeTabActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StoreTesting.serve(folder.getRoot());
        StoreTesting.install(StoreTesting.THEME, "Store theme", "org.adw.launcher.THEMES", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one list entry, with the Chinese title taken as name + " cn". For example, theme("a",
     * "Ocean", 1, 0) gives theme_name_en "Ocean", theme_name_cn "Ocean cn", new_hot_tag 1 and
     * min_version 0, with PREVIEW filled in later.
     */
    private static String theme(String pkg, String name, int tag, int minVersion) {
        return "{\"package_name\":\"" + pkg + "\",\"theme_name_en\":\"" + name + "\",\"theme_name_cn\":\"" + name
                + " cn\",\"theme_preview\":\"PREVIEW\",\"new_hot_tag\":" + tag + ",\"min_version\":" + minVersion + "}";
    }

    /** Opens the theme tab once so it fetches the server's list, then again to show it. */
    private ThemeTabActivity openWithServerList(String themes) throws Exception {
        // Every PREVIEW becomes the server's preview.png address, so all listed themes share one
        // green preview.
        StoreTesting.write(folder.getRoot(), "theme/theme_config.json",
                ("{\"version\":1,\"themes\":[" + themes + "]}").replace("PREVIEW", server.getUrl() + "/theme/preview.png"));
        StoreTesting.write(folder.getRoot(), "theme/preview.png", StoreTesting.png(Color.GREEN));
        Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup();
        // The tab's background fetch is treated as finished once the new-icon flag is raised; only
        // then does the second tab read the list.
        StoreTesting.waitFor(() -> ThemeConfigService.shouldShowNewIcon(app));
        return Robolectric.buildActivity(ThemeTabActivity.class, new Intent(app, ThemeTabActivity.class)).setup().get();
    }

    /**
     * Pages are found by class among the pager's laid-out children, not by index; the test fails
     * if the page is not laid out.
     */
    private static GridView grid(ThemeTabActivity tab, Class page) {
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpage);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (page.isInstance(pager.getChildAt(i))) {
                return (GridView) pager.getChildAt(i).findViewById(R.id.grid_view);
            }
        }
        throw new AssertionError(page + " not in the pager");
    }

    @Test
    public void showsOnlineAndInstalledThemesAndAppliesOneToTheLauncher() throws Exception {
        ThemeTabActivity tab = openWithServerList(theme("com.example.ocean", "Ocean", 1, 0));

        GridView online = grid(tab, ThemeOnlineView.class);
        assertEquals(1, online.getAdapter().getCount());
        View cell = online.getChildAt(0);
        assertEquals("Ocean", ((TextView) cell.findViewById(R.id.theme_name)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.new_icon).getVisibility());
        // The preview loads asynchronously, so the test polls until the image view's background is
        // a BitmapDrawable that holds a bitmap.
        StoreTesting.waitFor(() -> cell.findViewById(R.id.image_view).getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) cell.findViewById(R.id.image_view).getBackground()).getBitmap() != null);
        assertTrue(new File(ThemeConfigService.getPreviewPath("com.example.ocean")).isFile());
        // drawn again, the row shows the kept preview
        View again = online.getAdapter().getView(0, null, online);
        // A fresh row with no recycled view is expected to pick up the preview from the saved
        // file.
        assertTrue(again.findViewById(R.id.image_view).getBackground() instanceof BitmapDrawable);
        online.performItemClick(cell, 0, 0);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.example.ocean"));

        GridView installed = grid(tab, ThemeInstalledView.class);
        // The test expects three installed rows, with the store theme at position 2 and the
        // launcher's own theme at position 0.
        assertEquals(3, installed.getAdapter().getCount());
        assertEquals("Store theme", ((TextView) installed.getChildAt(2).findViewById(R.id.theme_name)).getText().toString());
        // a row's position is no badge
        assertEquals(View.GONE, installed.getChildAt(1).findViewById(R.id.new_icon).getVisibility());
        assertEquals(View.GONE, installed.getChildAt(2).findViewById(R.id.hot_icon).getVisibility());
        // nothing applied yet: the launcher's own theme is the current one
        assertEquals(View.VISIBLE, installed.getChildAt(0).findViewById(R.id.apply_icon).getVisibility());

        // Position 2 is the store theme. Its dialog is searched for the row tagged "Apply", which
        // is clicked through the ListView.
        installed.performItemClick(installed.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View apply = ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("Apply");
        ((ListView) apply.getParent()).performItemClick(apply, 0, 0);
        // After 150 ms of looper time the wallpaper is expected to be set but the broadcast not
        // yet sent. After a further 600 ms exactly one broadcast is expected, so it lands between
        // 150 and 750 ms after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // the theme's 8 x 8 wallpaper
        assertEquals(8, WallpaperManagerShadow.wallpaper.getWidth());
        // the theme follows its wallpaper
        assertTrue(StoreTesting.broadcasts("com.kk.launcher.ACTION_APPLY_THEME").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<Intent> applied = StoreTesting.broadcasts("com.kk.launcher.ACTION_APPLY_THEME");
        assertEquals(1, applied.size());
        // The broadcast carries the theme's package and its label from the package manager.
        assertEquals(StoreTesting.THEME, applied.get(0).getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Store theme", applied.get(0).getStringExtra("EXTRA_THEME_NAME"));
    }

    @Test
    public void onlineListKeepsThemesThatFitTheVersionAndAreNotInstalledTitledByLocale() throws Exception {
        // "Fits" has a min_version equal to the app's version and is kept. "Newer" needs version +
        // 1 and is dropped, and "Installed" shares THEME's package, which is installed, so it is
        // dropped as well.
        int version = AppActionUtil.getVersionCode(app);
        Locale locale = Locale.getDefault();
        // Under Locale.CHINA the title is taken from theme_name_cn. The previous default is
        // restored in finally so later tests are unaffected.
        Locale.setDefault(Locale.CHINA);
        try {
            ThemeTabActivity tab = openWithServerList(theme("com.example.fits", "Fits", 2, version) + ","
                    + theme(StoreTesting.THEME, "Installed", 0, 0) + "," + theme("com.example.newer", "Newer", 0, version + 1));
            GridView online = grid(tab, ThemeOnlineView.class);
            assertEquals(1, online.getAdapter().getCount());
            View cell = online.getChildAt(0);
            assertEquals("Fits cn", ((TextView) cell.findViewById(R.id.theme_name)).getText().toString());
            // Tag 2 shows the hot badge alone, whereas tag 1 in the first test showed the new
            // badge.
            assertEquals(View.VISIBLE, cell.findViewById(R.id.hot_icon).getVisibility());
            assertEquals(View.GONE, cell.findViewById(R.id.new_icon).getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
