/*
 * Renders the launcher's home screen in the JVM under Robolectric's native graphics and writes it
 * to a PNG file. It first registers six apps with the shadow package manager and stores a desktop
 * or dock item for each through LauncherModel, so the launcher finds them when it loads. It then
 * builds the activity and drains the model's worker looper before the main looper, so the loaded
 * items are on screen before the window is drawn into a bitmap.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher as the program starts and saves a picture of its screen to
 * target/launcher.png: mvn -B test -Dtest=LauncherScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreenshot {

    /** The host's part: an installed app, and a desktop item for it saved in the launcher's database. */
    private static void install(Application app, String name, long container, long screen, int x, int y) {
        // Each name yields its own package and a ".Main" activity; for example "Mail" gives
        // com.example.mail/com.example.mail.Main.
        String pkg = "com.example." + name.toLowerCase();
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = name;
        // The MAIN action with the LAUNCHER category makes the activity resolvable as a launchable
        // app, beside the label set just above.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        ShortcutInfo info = new ShortcutInfo();
        info.title = name;
        info.intent = AppInfo.makeLaunchIntent(component);
        // Container, screen and cell go unchanged into the stored row: the desktop items share
        // screen 0 and differ in cell, while the dock items differ only in the screen argument.
        LauncherModel.addItemToDatabase(app, info, container, screen, x, y);
    }

    @Test
    public void saveLauncherScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "Mail", ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        install(app, "Maps", ItemInfo.CONTAINER_DESKTOP, 0, 1, 0);
        install(app, "Notes", ItemInfo.CONTAINER_DESKTOP, 0, 3, 2);
        install(app, "Phone", ItemInfo.CONTAINER_HOTSEAT, 1000, 0, 0);
        install(app, "Camera", ItemInfo.CONTAINER_HOTSEAT, 1001, 0, 0);
        install(app, "Browser", ItemInfo.CONTAINER_HOTSEAT, 1003, 0, 0);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Order matters: idling the worker first means any work it hands to the main thread is run
        // by the second idle.
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        View root = launcher.getWindow().getDecorView();
        // The decor view already has its size from the layout pass run by setup(), so the bitmap
        // matches the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // stands for the wallpaper behind the launcher's window
        canvas.drawColor(Color.rgb(40, 60, 90));
        // Drawn after the fill, so any part of the window the launcher leaves transparent shows
        // the fill colour.
        root.draw(canvas);
        File file = new File("target/launcher.png");
        // Creates target/ if it is missing, so the stream can open; the boolean result is ignored.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        // Only checks that something was written, not what the picture shows.
        assertTrue(file.length() > 0);
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
