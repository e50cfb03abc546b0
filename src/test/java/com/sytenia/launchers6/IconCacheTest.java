/*
 * Checks how app icons and labels are built when an icon theme is chosen. setUp loads a prebuilt
 * theme apk into its own Resources. It installs the theme and two apps through Robolectric's
 * ShadowPackageManager, with every package resolving its resources to that apk. Each test selects
 * the theme through GestureSettings, lets the model's AllAppsList add the packages, then samples
 * the icon bitmaps at fractions of their size. Native graphics mode makes drawing produce real
 * pixels for getPixel to read. Further cases cover a user's saved label and icon, resetting the
 * icon, and a drawable that throws when drawn.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.sytenia.launchers6.desktop.IconDatabase;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * The icon theme package is src/test/resources/icontheme.apk (sources beside it): its appfilter
 * maps com.example.mapped to a green icon; other apps go on a blue iconback at scale 0.5, their
 * left half cut by the iconmask, with a white iconupon square at the bottom right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconCacheTest {
    /**
     * The theme's package name, also used to look up plain_icon inside the theme apk.
     */
    private static final String THEME = "com.example.icontheme";
    private Application app;
    private Resources themeRes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AssetManager assets = new AssetManager();
        // The path is relative to the process's working directory.
        assets.addAssetPath(new File("src/test/resources/icontheme.apk").getAbsolutePath());
        // The app's display metrics and configuration are reused, so drawables load at the same
        // density the launcher uses.
        themeRes = new Resources(assets, app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration());
        // With a null label the theme package has no launcher activity, so it never appears in the
        // app list.
        install(THEME, null);
        // both apps have the same red icon of their own
        install("com.example.mapped", "Mapped");
        install("com.example.plain", "Plain");
    }

    private void install(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // Every installed package, the two apps included, resolves to themeRes. That is why the
        // apps' icon id, taken from the theme apk, can be loaded.
        ShadowPackageManager.resources.put(pkg, themeRes);
        if (label != null) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.name = pkg + ".MainActivity";
            activity.applicationInfo = ai;
            activity.nonLocalizedLabel = label;
            // getIdentifier returns 0 when the name is not found.
            activity.icon = themeRes.getIdentifier("plain_icon", "drawable", THEME);
            activity.exported = true;
            shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                    new ComponentName(pkg, pkg + ".MainActivity"), filter);
        }
    }

    private static AppInfo find(AllAppsList apps, String pkg) {
        for (int i = 0; i < apps.size(); i++) {
            // A linear scan by package. A missing app fails with an AssertionError naming the
            // package.
            if (apps.get(i).componentName.getPackageName().equals(pkg)) {
                return apps.get(i);
            }
        }
        throw new AssertionError(pkg + " not in the app list");
    }

    private static int pixel(Bitmap b, float fx, float fy) {
        // Fractions map to pixels by truncation, so on a 48 px bitmap 0.625 gives column 30.
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    @Test
    public void themeChosenInSettingsAppliesToMappedAndUnmappedApps() {
        GestureSettings.setIconThemePackage(app, THEME);
        // The model's shared list. Adding a package is expected to give each AppInfo its title and
        // iconBitmap.
        AllAppsList apps = LauncherAppState.getInstance().getModel().appsList;
        apps.addPackage(app, "com.example.mapped");
        apps.addPackage(app, "com.example.plain");

        AppInfo mapped = find(apps, "com.example.mapped");
        assertEquals("Mapped", mapped.title.toString());
        assertEquals(Color.GREEN, pixel(mapped.iconBitmap, 0.5f, 0.5f));

        // Per the class comment, the icon scaled by 0.5 and centred spans 0.25 to 0.75 of each
        // side. Only the part right of the middle keeps its red, and everything else shows the
        // blue back or the white overlay.
        Bitmap plain = find(apps, "com.example.plain").iconBitmap;
        assertEquals(Color.RED, pixel(plain, 0.625f, 0.5f));   // icon, scaled to the middle
        assertEquals(Color.BLUE, pixel(plain, 0.375f, 0.5f));  // cut by the mask
        assertEquals(Color.BLUE, pixel(plain, 0.1f, 0.1f));    // outside the scaled icon
        assertEquals(Color.WHITE, pixel(plain, 0.9f, 0.9f));   // overlay
    }

    @Test
    public void usersOwnLabelAndIconWinOverThemeUntilReset() {
        GestureSettings.setIconThemePackage(app, THEME);
        Bitmap own = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.YELLOW);
        // Both the title and the icon are keyed by package and activity class name, which must
        // match the MainActivity names given in install.
        IconDatabase db = IconDatabase.getInstance(app);
        for (String pkg : new String[] {"com.example.mapped", "com.example.plain"}) {
            db.saveTitle(pkg, pkg + ".MainActivity", "Mine");
            IconDatabase.saveIcon(own, pkg, pkg + ".MainActivity");
        }
        AllAppsList apps = LauncherAppState.getInstance().getModel().appsList;
        // Packages are added after the saves, so the saved label and icon are there when the
        // entries are built.
        apps.addPackage(app, "com.example.mapped");
        apps.addPackage(app, "com.example.plain");
        for (String pkg : new String[] {"com.example.mapped", "com.example.plain"}) {
            AppInfo info = find(apps, pkg);
            assertEquals("Mine", info.title.toString());
            assertEquals(Color.YELLOW, pixel(info.iconBitmap, 0.5f, 0.5f));
        }

        // reset of the icon (IconSourceClickListener): the theme's icon returns, the label stays
        db.deleteIcon("com.example.mapped", "com.example.mapped.MainActivity");
        // updatePackage rebuilds the entry. Only the icon was deleted, so the saved title is
        // expected to remain.
        apps.updatePackage(app, "com.example.mapped");
        AppInfo mapped = find(apps, "com.example.mapped");
        assertEquals("Mine", mapped.title.toString());
        assertEquals(Color.GREEN, pixel(mapped.iconBitmap, 0.5f, 0.5f));
    }

    @Test
    public void anIconThatFailsToDrawGivesTheDefaultBitmap() {
        // Gives plain its own Resources, in which every drawable returned by getDrawableForDensity
        // throws when drawn.
        ShadowPackageManager.resources.put("com.example.plain", new Resources(themeRes.getAssets(),
                themeRes.getDisplayMetrics(), themeRes.getConfiguration()) {
            @Override
            public Drawable getDrawableForDensity(int id, int density) {
                return new ColorDrawable(Color.RED) {
                    @Override
                    public void draw(Canvas canvas) {
                        throw new IllegalStateException("broken drawable");
                    }
                };
            }
        });
        AllAppsList apps = LauncherAppState.getInstance().getModel().appsList;
        apps.addPackage(app, "com.example.plain");
        IconCache cache = LauncherAppState.getInstance().getIconCache();
        // The exception must not escape addPackage, and the entry is expected to hold the cache's
        // default bitmap.
        assertTrue(cache.isDefaultBitmap(find(apps, "com.example.plain").iconBitmap));
        // Pruning runs with that default-bitmap entry present. The test only requires it to finish
        // without throwing.
        cache.pruneBySize(LauncherAppState.getInstance().getGrid().getDeviceProfile());
    }
}
