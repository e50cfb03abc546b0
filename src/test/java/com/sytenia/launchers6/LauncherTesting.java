package com.sytenia.launchers6;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starting the launcher as the program starts, and letting it settle. */
final class LauncherTesting {
    private LauncherTesting() {
    }

    /** Starts the launcher and runs its load to the end. */
    static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** An app shortcut titled with the package name. */
    static ShortcutInfo shortcut(String pkg) {
        ShortcutInfo info = new ShortcutInfo();
        info.title = pkg;
        info.intent = AppInfo.makeLaunchIntent(new ComponentName(pkg, pkg + ".Main"));
        return info;
    }

    /** Draws frames, which run a page snap's scroller, until it is over. */
    static void settle(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
