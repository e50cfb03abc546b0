/*
 * Builds launcher state and input for tests. addFolder stores a folder row, then one app row per
 * package whose container is the folder's id. page and row read back the desktop layout and a
 * database row as ContentValues. cellCenter turns a cell into drag layer coordinates, and pickUp,
 * touch and drag replay a long press, a move and a lift there. drag then gives the main looper 500
 * ms so animations started by the drop can finish.
 */
package com.sytenia.launchers6;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Desktop items and folders in the database, and a drag by touch as a user makes it. */
final class FolderTesting {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private FolderTesting() {
    }

    /**
     * Stores a shortcut for pkg on screen 0 at (x, y) of the given container, which may be the
     * desktop, the hotseat or a folder's id.
     */
    static ShortcutInfo addApp(Context context, String pkg, long container, int x, int y) {
        ShortcutInfo info = LauncherTesting.shortcut(pkg);
        LauncherModel.addItemToDatabase(context, info, container, 0, x, y);
        return info;
    }

    /** A desktop folder on page 0 holding an app for each package. */
    static FolderInfo addFolder(Context context, int x, int y, String... pkgs) {
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        // The children below use folder.id as their container, so they must be added after this
        // call has stored the folder.
        LauncherModel.addItemToDatabase(context, folder, ItemInfo.CONTAINER_DESKTOP, 0, x, y);
        for (int i = 0; i < pkgs.length; i++) {
            // App i goes to x = i, y = 0 inside the folder, which keeps the packages in argument
            // order.
            addApp(context, pkgs[i], folder.id, i, 0);
        }
        return folder;
    }

    static CellLayout page(int index) {
        return (CellLayout) Launcher.getWorkspace().getPageAt(index);
    }

    static ContentValues row(Context context, long id) {
        // Returns null when no row has this id. The cursor is closed in the finally block on every
        // path.
        Cursor c = context.getContentResolver().query(LauncherProvider.getContentUri(id, false), null, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
            return values;
        } finally {
            c.close();
        }
    }

    /** The middle of a cell of the layout, in the drag layer. */
    static int[] cellCenter(Launcher launcher, CellLayout layout, int x, int y) {
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(layout, r);
        // For example, with the layout at r.left 0, left padding 10, cell width 80 and x = 2, the
        // result is 0 + 10 + 160 + 40 = 210.
        return new int[] { r.left + layout.getPaddingLeft() + x * layout.getCellWidth() + layout.getCellWidth() / 2,
                r.top + layout.getPaddingTop() + y * layout.getCellHeight() + layout.getCellHeight() / 2 };
    }

    /** A long press on the view, then the finger moved to the point. */
    static void pickUp(Launcher launcher, View view, int[] to) {
        // No down event is sent. The long click comes first, then a single move is dispatched to
        // the drag layer.
        view.performLongClick();
        touch(launcher, MotionEvent.ACTION_MOVE, to);
    }

    static void touch(Launcher launcher, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime. The meta state is 0.
        MotionEvent ev = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        // The event goes back to the MotionEvent pool once dispatch returns.
        ev.recycle();
    }

    /** Drags the view to the point and lets the drop's animations end. */
    static void drag(Launcher launcher, View view, int[] to) {
        pickUp(launcher, view, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
        idle(500);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
