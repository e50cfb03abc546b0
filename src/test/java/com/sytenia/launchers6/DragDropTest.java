/*
 * Checks dragging desktop items in a running launcher, using FolderTesting helpers to seed
 * database rows at given cells and to send touches at cell centers. Each outcome is read in two
 * places: the page's CellLayout, for which view sits at each cell, and the item's database row. A
 * move that updates only one of the two therefore fails. Drops onto folders or onto another app
 * change the row's container to a folder id. Refused or locked drags must leave both the view and
 * the row where they were.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Dragging desktop items: to a cell, into a folder, onto another app, and the drag's rules. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDraggedItemMovesToTheCellAndTheDatabaseKeepsIt() {
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        CellLayout page = FolderTesting.page(0);
        View view = page.getItemAt(0, 0);

        // The view is dragged to the center point of cell (2, 1); afterwards the old cell must be
        // empty and the view visible.
        FolderTesting.drag(launcher, view, FolderTesting.cellCenter(launcher, page, 2, 1));

        assertSame(view, page.getItemAt(2, 1));
        assertNull(page.getItemAt(0, 0));
        assertEquals(View.VISIBLE, view.getVisibility());
        ContentValues row = FolderTesting.row(app, alpha.id);
        assertEquals(2, (int) row.getAsInteger("cellX"));
        assertEquals(1, (int) row.getAsInteger("cellY"));
        // The row is still on the desktop and not inside any folder.
        assertEquals(ItemInfo.CONTAINER_DESKTOP, (long) row.getAsLong("container"));
    }

    @Test
    public void onALockedDesktopALongPressStartsNoDragAndTheItemStays() {
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 1, 1);
        // The lock is set before the launcher starts, so it applies to the very first long press.
        GestureSettings.setDesktopLocked(app, true);
        Launcher launcher = LauncherTesting.startLauncher();
        CellLayout page = FolderTesting.page(0);
        View view = page.getItemAt(1, 1);

        // pickUp presses the view and moves toward (3, 3); with the desktop locked, no drag may be
        // running afterwards.
        FolderTesting.pickUp(launcher, view, FolderTesting.cellCenter(launcher, page, 3, 3));
        assertFalse(launcher.getDragController().isDragging());
        FolderTesting.touch(launcher, MotionEvent.ACTION_UP, FolderTesting.cellCenter(launcher, page, 3, 3));
        // The 500 ms after the release let any pending work run before the test checks that
        // nothing moved.
        FolderTesting.idle(500);

        assertSame(view, page.getItemAt(1, 1));
        assertNull(page.getItemAt(3, 3));
        assertEquals(1, (int) FolderTesting.row(app, alpha.id).getAsInteger("cellX"));
        assertEquals(1, (int) FolderTesting.row(app, alpha.id).getAsInteger("cellY"));
    }

    @Test
    public void aLongPressedWidgetMovesWithItsSpanOntoFreeCellsOnly() {
        // The widget row has the launcher's own widget type and a 2 x 2 span at (0, 0). The app at
        // (3, 0) blocks part of the top row.
        AppInfo clock = new AppInfo();
        clock.itemType = ItemInfo.ITEM_TYPE_SO_WIDGET;
        clock.widgetId = 8090;
        clock.spanX = 2;
        clock.spanY = 2;
        LauncherModel.addItemToDatabase(app, clock, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 3, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        // long presses wait for the window to have the focus
        launcher.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        CellLayout page = FolderTesting.page(0);
        // A 2 x 2 widget at (0, 0) also occupies cell (1, 1), so the view is fetched there.
        View widget = page.getItemAt(1, 1);
        int[] held = FolderTesting.cellCenter(launcher, page, 1, 1);

        // a tap, or a finger moved away before the long press, starts no drag
        FolderTesting.touch(launcher, MotionEvent.ACTION_DOWN, held);
        FolderTesting.touch(launcher, MotionEvent.ACTION_UP, held);
        FolderTesting.idle(ViewConfiguration.getLongPressTimeout() + 50);
        assertFalse(launcher.getDragController().isDragging());
        FolderTesting.touch(launcher, MotionEvent.ACTION_DOWN, held);
        // Moving 100 px sideways before the timeout must cancel the pending long press.
        FolderTesting.touch(launcher, MotionEvent.ACTION_MOVE, new int[] { held[0] + 100, held[1] });
        FolderTesting.idle(ViewConfiguration.getLongPressTimeout() + 50);
        assertFalse(launcher.getDragController().isDragging());
        FolderTesting.touch(launcher, MotionEvent.ACTION_UP, held);
        FolderTesting.idle(500);

        // held by its lower-right cell and let go on (2, 2): it covers (1, 1) to (2, 2)
        pressAndDrag(launcher, page, held, 2, 2);
        assertSame(widget, page.getItemAt(1, 1));
        assertSame(widget, page.getItemAt(2, 2));
        assertNull(page.getItemAt(0, 0));
        assertEquals(2, ((CellLayout.LayoutParams) widget.getLayoutParams()).spanX);
        assertEquals(View.VISIBLE, widget.getVisibility());
        ContentValues row = FolderTesting.row(app, clock.id);
        // The row stores the new origin (1, 1) and keeps the 2 x 2 span.
        assertEquals(1, (int) row.getAsInteger("cellX"));
        assertEquals(1, (int) row.getAsInteger("cellY"));
        assertEquals(2, (int) row.getAsInteger("spanY"));

        // onto the app's cell, partly off the grid, or let go where it was: it stays, with no menu
        pressAndDrag(launcher, page, held, 2, 0);
        // The held point is now the widget's upper-left cell. A drop on (2, 0) would cover the app
        // at (3, 0), and a drop on the last column would put its second column past the grid.
        pressAndDrag(launcher, page, held, page.getCountX() - 1, 2);
        // Letting go on (1, 1) sends no move, so the widget is released where it lies.
        pressAndDrag(launcher, page, held, 1, 1);
        assertFalse(launcher.getDragController().isDragging());
        assertSame(widget, page.getItemAt(1, 1));
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(1, (int) FolderTesting.row(app, clock.id).getAsInteger("cellX"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Touches down at the point, holds for a long press, and lets go on the cell. */
    private static void pressAndDrag(Launcher launcher, CellLayout page, int[] at, int toX, int toY) {
        FolderTesting.touch(launcher, MotionEvent.ACTION_DOWN, at);
        FolderTesting.idle(ViewConfiguration.getLongPressTimeout() + 50);
        // This fails the calling test at once if the long press did not start a drag.
        assertTrue(launcher.getDragController().isDragging());
        int[] to = FolderTesting.cellCenter(launcher, page, toX, toY);
        // A target of (1, 1), the cell the tests hold, is released without a move.
        if (toX != 1 || toY != 1) {
            FolderTesting.touch(launcher, MotionEvent.ACTION_MOVE, to);
        }
        FolderTesting.touch(launcher, MotionEvent.ACTION_UP, to);
        FolderTesting.idle(500);
    }

    @Test
    public void anItemDroppedOnAFolderGoesIntoIt() {
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        // A folder holding beta is placed at (1, 0).
        FolderInfo folder = FolderTesting.addFolder(app, 1, 0, "com.example.beta");
        Launcher launcher = LauncherTesting.startLauncher();
        CellLayout page = FolderTesting.page(0);

        FolderTesting.drag(launcher, page.getItemAt(0, 0), FolderTesting.cellCenter(launcher, page, 1, 0));

        assertNull(page.getItemAt(0, 0));
        FolderIcon icon = (FolderIcon) page.getItemAt(1, 0);
        assertEquals(2, icon.getInfo().contents.size());
        assertEquals(2, icon.getFolder().getItemCount());
        ContentValues row = FolderTesting.row(app, alpha.id);
        // The row now names the folder as its container.
        assertEquals(folder.id, (long) row.getAsLong("container"));
        assertEquals(1, (int) row.getAsInteger("cellX"));
    }

    @Test
    public void anAppDroppedOnAnotherAppMakesAFolderOfBoth() {
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        ShortcutInfo beta = FolderTesting.addApp(app, "com.example.beta", ItemInfo.CONTAINER_DESKTOP, 2, 2);
        Launcher launcher = LauncherTesting.startLauncher();
        CellLayout page = FolderTesting.page(0);

        FolderTesting.drag(launcher, page.getItemAt(0, 0), FolderTesting.cellCenter(launcher, page, 2, 2));

        FolderIcon icon = (FolderIcon) page.getItemAt(2, 2);
        FolderInfo folder = icon.getInfo();
        assertEquals(2, folder.contents.size());
        // Beta, the app that was dropped onto, comes first in the new folder; these items' titles
        // are their package names.
        assertEquals("com.example.beta", ((ItemInfo) folder.contents.get(0)).title);
        ContentValues folderRow = FolderTesting.row(app, folder.id);
        assertEquals(ItemInfo.ITEM_TYPE_FOLDER, (int) folderRow.getAsInteger("itemType"));
        // The folder takes over the target's cell (2, 2), and both app rows now point at it.
        assertEquals(2, (int) folderRow.getAsInteger("cellX"));
        assertEquals(folder.id, (long) FolderTesting.row(app, alpha.id).getAsLong("container"));
        assertEquals(folder.id, (long) FolderTesting.row(app, beta.id).getAsLong("container"));
        assertEquals(2, icon.getFolder().getItemCount());
    }

    @Test
    public void aFolderRefusesAnItemWhenFullOpenItselfOrAFolderAndTheItemGoesBack() {
        // Folders of 1 x 2 hold two items, so the folder with beta and gamma is full.
        GestureSettings.setFolderRows(app, 1);
        GestureSettings.setFolderColumns(app, 2);
        FolderInfo full = FolderTesting.addFolder(app, 1, 0, "com.example.beta", "com.example.gamma");
        FolderInfo roomy = FolderTesting.addFolder(app, 2, 0, "com.example.delta");
        ShortcutInfo alpha = FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        CellLayout page = FolderTesting.page(0);
        FolderIcon fullIcon = (FolderIcon) page.getItemAt(1, 0);
        FolderIcon roomyIcon = (FolderIcon) page.getItemAt(2, 0);

        assertFalse(fullIcon.acceptDrop(alpha));
        assertTrue(roomyIcon.acceptDrop(alpha));
        // A folder refuses itself and any other folder, and below it also refuses items while
        // marked opened.
        assertFalse(roomyIcon.acceptDrop(roomyIcon.getInfo()));
        assertFalse(roomyIcon.acceptDrop(fullIcon.getInfo()));
        roomyIcon.getInfo().opened = true;
        assertFalse(roomyIcon.acceptDrop(alpha));
        roomyIcon.getInfo().opened = false;

        View view = page.getItemAt(0, 0);
        // The drop on the full folder is refused, so alpha returns to (0, 0), visible and still on
        // the desktop.
        FolderTesting.drag(launcher, view, FolderTesting.cellCenter(launcher, page, 1, 0));
        assertSame(view, page.getItemAt(0, 0));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, fullIcon.getInfo().contents.size());
        assertEquals(ItemInfo.CONTAINER_DESKTOP, (long) FolderTesting.row(app, alpha.id).getAsLong("container"));

        // a folder deleted from the model takes nothing more
        LauncherModel.deleteItemFromDatabase(app, roomyIcon.getInfo());
        assertFalse(roomyIcon.acceptDrop(alpha));
    }

    @Test
    public void heldAtTheEdgeTheNextPageComesAndHeldOffThePagesTheDragEnds() {
        FolderTesting.addApp(app, "com.example.alpha", ItemInfo.CONTAINER_DESKTOP, 0, 0);
        LauncherModel.addItemToDatabase(app, LauncherTesting.shortcut("com.example.beta"), ItemInfo.CONTAINER_DESKTOP, 1, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        Workspace workspace = Launcher.getWorkspace();
        CellLayout page = FolderTesting.page(0);
        View view = page.getItemAt(0, 0);
        int[] center = FolderTesting.cellCenter(launcher, page, 1, 1);

        // Holding 2 px inside the workspace's right edge for 600 ms turns to page 1, and settle
        // finishes the scroll before the page is read.
        FolderTesting.pickUp(launcher, view, new int[] { workspace.getRight() - 2, center[1] });
        FolderTesting.idle(600);
        LauncherTesting.settle(launcher);
        assertEquals(1, workspace.getCurrentPage());

        // above the pages, in the status bar's place
        FolderTesting.touch(launcher, MotionEvent.ACTION_MOVE, new int[] { center[0], 1 });
        // After 1.5 s with the finger above the pages, the drag has ended and alpha is back at its
        // cell on page 0.
        FolderTesting.idle(1500);
        assertFalse(launcher.getDragController().isDragging());
        assertSame(view, page.getItemAt(0, 0));
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
