/*
 * Replays touch and menu-key input on the launcher with controlled timing. Touches are dispatched
 * to the window's decor view, so they pass through the whole view hierarchy. Each send first
 * advances the main looper by its gap, so SystemClock moves forward and delayed callbacks run
 * between events. downTime is set only on ACTION_DOWN and reused by every later event, so each
 * gesture must begin with a down. swipe, both twoFingers and doubleTap are fixed sequences of
 * send; longPressMenu dispatches key events to the launcher directly.
 */
package com.sytenia.launchers6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Touches of one or two fingers and menu key presses, given to the launcher's window. */
public final class GestureTouches {
    /**
     * The number of moves that swipe and twoFingers split their motion into.
     */
    private static final int STEPS = 5;
    private final Launcher launcher;
    /**
     * Uptime of the last ACTION_DOWN, used as the down time of every event until the next down. It
     * is 0 before the first gesture.
     */
    private long downTime;

    public GestureTouches(Launcher launcher) {
        this.launcher = launcher;
    }

    public static Launcher startLauncher() {
        return LauncherTesting.startLauncher();
    }

    /** Lets the pages' snap run to its end. */
    public static void settle(Launcher launcher) {
        LauncherTesting.settle(launcher);
    }

    /** An app the drawer lists, started by "pkg/pkg.Main". */
    public static void installApp(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        // The component is pkg/pkg.Main, labelled with pkg. The MAIN action and LAUNCHER category
        // filter let a launcher-intent query return it.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = pkg;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The middle of the desktop, in window coordinates. */
    public float[] middle() {
        return middle(Launcher.getWorkspace());
    }

    public float[] middle(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // For example, a 480 by 800 view at window location (0, 50) gives (240, 450).
        return new float[] {location[0] + view.getWidth() / 2F, location[1] + view.getHeight() / 2F};
    }

    /** One event, ms after the previous; points holds x, y of each finger down. */
    public void send(int action, long ms, float... points) {
        // The gap runs before now is read, so the event's time includes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Points come in x, y pairs, so an odd trailing value is ignored.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so finger 0 keeps id 0 in every event of a gesture.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Uses xPrecision and yPrecision 1, with meta state, button state, device id, edge flags,
        // source and flags all 0.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger from (x, y) moved by dx, dy in ms, then lifted. */
    public void swipe(float x, float y, float dx, float dy, long ms) {
        // The 400 ms wait before the down keeps this gesture apart in time from the previous one.
        send(MotionEvent.ACTION_DOWN, 400, x, y);
        for (int i = 1; i <= STEPS; i++) {
            // For example, ms 100 and dx 50 give five moves 20 ms apart at x + 10, x + 20, up to x
            // + 50. ms / STEPS is integer division, so 103 also gives 20 ms steps.
            send(MotionEvent.ACTION_MOVE, ms / STEPS, x + dx * i / STEPS, y + dy * i / STEPS);
        }
        // The lift is sent at once, at the last move's point.
        send(MotionEvent.ACTION_UP, 0, x + dx, y + dy);
    }

    /** Two fingers from {x0, y0, x1, y1} to another such position, then lifted. */
    public void twoFingers(float[] from, float[] to) {
        send(MotionEvent.ACTION_DOWN, 400, from[0], from[1]);
        // Pointer index 1 is encoded in the action, and the event carries all four values of from,
        // so both fingers are present.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, from);
        // At the last step i equals STEPS, so at ends equal to to. Both the pointer up and the
        // final up use that position.
        float[] at = from;
        for (int i = 1; i <= STEPS; i++) {
            at = new float[4];
            for (int j = 0; j < 4; j++) {
                at[j] = from[j] + (to[j] - from[j]) * i / STEPS;
            }
            send(MotionEvent.ACTION_MOVE, 20, at);
        }
        // Finger 1 lifts while the event still holds both fingers. The final ACTION_UP carries
        // only finger 0.
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, at);
        send(MotionEvent.ACTION_UP, 10, at[0], at[1]);
    }

    /**
     * Two fingers side by side, r from (x, y) each, that end r2 from it, turned clockwise by turn
     * degrees and moved down by dy.
     */
    public void twoFingers(float x, float y, float r, float r2, float turn, float dy) {
        // For example, turn 90 and r2 10 give cos 0 and sin 1, so the fingers end at (x, y + dy -
        // 10) and (x, y + dy + 10), one above the other. Turn 0 leaves them side by side, r2 from
        // x.
        double a = Math.toRadians(turn);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        twoFingers(new float[] {x - r, y, x + r, y},
                new float[] {x - r2 * cos, y + dy - r2 * sin, x + r2 * cos, y + dy + r2 * sin});
    }

    public void doubleTap(float x, float y) {
        // Presses last 30 ms with 80 ms between them. The last 400 ms idle lets any delayed tap
        // handling run before the caller checks the result.
        send(MotionEvent.ACTION_DOWN, 400, x, y);
        send(MotionEvent.ACTION_UP, 30, x, y);
        send(MotionEvent.ACTION_DOWN, 80, x, y);
        send(MotionEvent.ACTION_UP, 30, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The menu key held until it counts as a long press. */
    public void longPressMenu() {
        // All three key events share this down time.
        long down = SystemClock.uptimeMillis();
        launcher.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long now = SystemClock.uptimeMillis();
        // The long press is signalled explicitly: a second ACTION_DOWN with repeat count 1 and
        // FLAG_LONG_PRESS, then the up.
        launcher.dispatchKeyEvent(new KeyEvent(down, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 1, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS));
        launcher.dispatchKeyEvent(new KeyEvent(down, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
    }
}
