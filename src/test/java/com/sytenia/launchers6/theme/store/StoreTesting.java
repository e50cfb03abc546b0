/*
 * Shared helpers for the store tests. install registers packages with Robolectric's package
 * manager shadow, while serve and write put files under a root folder and point the app at a
 * content server over it. png makes small one-colour images for that folder, waitFor pumps the
 * main looper while background fetches finish, and broadcasts filters what the app has sent. serve
 * has to run before a tab opens, since it sets the address that the app reads.
 */
package com.sytenia.launchers6.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.stub.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Theme packages for the package manager and the stand-in content server for the store's tests.
 * THEME is src/test/resources/storetheme.apk (sources beside it): its theme_wallpaper names a red
 * 8 x 8 drawable.
 */
public final class StoreTesting {
    public static final String THEME = "com.example.storetheme";

    private StoreTesting() {
    }

    /**
     * Installs a package whose activity answers action (and category, when not null), or without
     * activities when action is null; THEME gets the resources of its apk.
     */
    public static void install(String pkg, String label, String action, String category) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // With no action, a bare PackageInfo only makes the package known, with no activity that a
        // theme query could find.
        if (action == null) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pkg;
            pm.installPackage(pi);
        } else {
            // The activity is always named pkg + ".Theme". For example, install("a.b", "Red", "x",
            // null) adds a.b/a.b.Theme, labelled Red and answering action x with no category.
            ComponentName component = new ComponentName(pkg, pkg + ".Theme");
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
            IntentFilter filter = new IntentFilter(action);
            if (category != null) {
                filter.addCategory(category);
            }
            pm.addIntentFilterForActivity(component, filter);
        }
        // Only THEME gets a real apk, so only it can supply resources such as its wallpaper. The
        // path is relative, so the tests must run with the module folder as the working directory.
        if (THEME.equals(pkg)) {
            // the theme's own resources, for createPackageContext
            ApplicationInfo ai = pm.getInternalMutablePackageInfo(pkg).applicationInfo;
            ai.sourceDir = new File("src/test/resources/storetheme.apk").getAbsolutePath();
            ai.publicSourceDir = ai.sourceDir;
        }
    }

    /**
     * Starts the content server on a free port over root and points the app at it.
     */
    public static ContentServer serve(File root) throws IOException {
        // Port 0 lets the server take a free port, and getUrl then reports the address actually
        // bound.
        ContentServer server = new ContentServer(root, 0);
        GestureSettings.setContentServer(RuntimeEnvironment.getApplication(), server.getUrl());
        return server;
    }

    public static void write(File root, String path, String text) throws IOException {
        write(root, path, text.getBytes("UTF-8"));
    }

    public static void write(File root, String path, byte[] data) throws IOException {
        File file = new File(root, path);
        // Creates any missing folders, so a path such as "locker/blue.png" can be written into an
        // empty root.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /**
     * A PNG of the given colour, as the server's previews and icons.
     */
    public static byte[] png(int color) {
        // A 4 x 4 image of one colour. The tests read pixel (0, 0) to tell which served image
        // reached a view or the wallpaper.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs the main looper until the condition holds; the fetches and loads run on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds with 20 ms sleeps give roughly ten seconds of wall time. The looper is idled
        // before each check, so results posted by other threads are delivered first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    public static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<Intent>();
        // The shadow keeps every broadcast sent in the test, so counts add up across calls. The
        // locker test relies on this: none are expected before the locker app is installed, and
        // exactly one after.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }
}
