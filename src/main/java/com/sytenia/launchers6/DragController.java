/*
 * Runs one drag at a time with per-drag state that is valid only while dragging is true. startDrag
 * draws the source view into a bitmap, shows it as a DragView in the drag layer and hides the
 * source. The drag layer then feeds touches through onInterceptTouchEvent and onTouchEvent. Each
 * move shifts the picture, restarts or stops the snap timer and moves the highlight between folder
 * icons. On release, drop maps the point to a page cell and picks one path: move, drop into a
 * folder, new folder, quick menu or cancel. Every path ends in endDrag, which clears the state and
 * stops the timer.
 */
package com.sytenia.launchers6;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Drags an item of the desktop, the dock or an open folder. The item's picture follows the finger
 * in the drag layer; a folder icon under it shows whether it would take the item; held at the
 * desktop's side edge, the next page comes into view, and held away from every page the drag is
 * cancelled. On release the item moves to the free cell under the finger, goes into the folder
 * there, or makes a folder with the app there; released on its own cell it opens the quick menu.
 * A widget keeps its span and moves only onto cells that are free or its own.
 * Anything else, or back, cancels the drag and the item stays where it was.
 */
public class DragController {
    /**
     * Duration of the picture's return to its source on cancel.
     */
    private static final int RETURN_DURATION = 250;
    /**
     * Duration of the picture settling onto its new cell.
     */
    private static final int PLACE_DURATION = 200;

    private final Launcher launcher;
    private final WorkspaceSnapScheduler snapScheduler;
    private final Rect tmpRect = new Rect();
    /**
     * The fields below it are set by startDrag and cleared by endDrag.
     */
    private boolean dragging;
    private View dragSourceView;
    private ItemInfo dragInfo;
    /** The folder the item is dragged out of, or null. */
    private FolderInfo sourceFolder;
    private DragView dragView;
    /** The finger's place on the picture. */
    private int offsetX;
    /**
     * Fixed at startDrag, so the picture keeps the same point under the finger throughout the
     * drag.
     */
    private int offsetY;
    /**
     * Recorded on every touch down, even without a drag, because startDrag comes after the long
     * press and needs the place where it began.
     */
    private float downX;
    private float downY;
    private DropTarget highlighted;
    /** The side page the snap timer runs for; OUTSIDE while it runs to cancel the drag. */
    private Object snapTarget;
    /**
     * Sentinel distinct from every page and from null, so being over no page differs from having
     * no timer.
     */
    private static final Object OUTSIDE = new Object();

    DragController(Launcher launcher) {
        this.launcher = launcher;
        snapScheduler = new WorkspaceSnapScheduler(launcher);
    }

    boolean isDragging() {
        return dragging;
    }

    /** Starts dragging the item that the view shows; the picture starts over the view. */
    void startDrag(View view, ItemInfo info) {
        // A second start during a drag is ignored.
        if (dragging) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        Rect rect = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(view, rect);
        // A zero width or height would make createBitmap throw, so each side is at least 1px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragView = new DragView(launcher, bitmap);
        dragLayer.addView(dragView, new DragLayer.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // The finger's place within the picture, clamped to its size: a touch down at x 130 over a
        // view at left 100 gives 30; a touch down at 200 over a view 80px wide gives 80.
        offsetX = Math.max(0, Math.min(bitmap.getWidth(), (int) downX - rect.left));
        offsetY = Math.max(0, Math.min(bitmap.getHeight(), (int) downY - rect.top));
        dragView.move(rect.left, rect.top);

        dragSourceView = view;
        dragInfo = info;
        // The lookup holds LauncherModel.sBgLock; a null result means the item's container is not
        // a folder, so the item sits on a page.
        synchronized (LauncherModel.sBgLock) {
            sourceFolder = (FolderInfo) LauncherModel.folders.get(info.container);
        }
        // Hidden, not removed, so the view keeps its cell: getItemAt still finds it there, which
        // lets drop recognize a release on the item's own cell, and CellLayout's touch scan skips
        // it.
        view.setVisibility(View.INVISIBLE);
        dragging = true;
    }

    /**
     * Sees every touch of the drag layer: keeps the touch down place, and takes the touch while
     * dragging. The event it takes from the views below goes to no onTouchEvent, so it is handled
     * here (a release straight after the long press included).
     */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // During a drag, every event but a touch down is handled here and taken; a touch down
        // during a drag is also taken but not handled.
        if (dragging && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev);
            return true;
        }
        return dragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onMove((int) ev.getX(), (int) ev.getY());
                break;
            // The final move brings the picture, the snap timer and the highlight to the release
            // point before drop reads it.
            case MotionEvent.ACTION_UP:
                onMove((int) ev.getX(), (int) ev.getY());
                drop((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void onMove(int x, int y) {
        // Keeps the grab point under the finger by placing the picture's corner at the finger
        // minus the offset.
        dragView.move(x - offsetX, y - offsetY);
        CellLayout layout = getLayoutAt(x, y);
        updateSnap(layout, x);
        View occupant = null;
        if (layout != null) {
            int[] cell = getCellAt(layout, x, y);
            occupant = cell == null ? null : layout.getItemAt(cell[0], cell[1]);
        }
        // Only DropTarget views other than the dragged one can be highlighted, so an item is never
        // offered to itself.
        DropTarget target = occupant instanceof DropTarget && occupant != dragSourceView ? (DropTarget) occupant : null;
        // Acts only when the target changes: the old one resets and the new one highlights once on
        // entry, not on every move.
        if (target != highlighted) {
            if (highlighted != null) {
                highlighted.resetPreview();
            }
            highlighted = target;
            if (target != null) {
                target.highlightDrop(dragInfo);
            }
        }
    }

    /**
     * Held in the outer tenth of a desktop page, the page beside it is scheduled to come into view;
     * held over no page, the drag is scheduled to end. Anywhere else the timer stops.
     */
    private void updateSnap(CellLayout layout, int x) {
        Workspace workspace = Launcher.getWorkspace();
        Object target = null;
        if (layout == null) {
            target = OUTSIDE;
        } else if (workspace.indexOfChild(layout) >= 0) {
            Rect rect = tmpRect;
            launcher.getDragLayer().getDescendantRectRelativeToSelf(workspace, rect);
            // The edge zone is a tenth of the workspace's width: at 1080px it is 108px, so x below
            // left + 108 on page 2 targets page 1. Dock pages are not workspace children, so they
            // never snap.
            int zone = rect.width() / 10;
            int page = workspace.getCurrentPage();
            // The first page has no left neighbour and the last page no right one, so no target is
            // set there.
            if (x < rect.left + zone && page > 0) {
                target = workspace.getPageAt(page - 1);
            } else if (x > rect.right - zone && page < workspace.getChildCount() - 1) {
                target = workspace.getPageAt(page + 1);
            }
        }
        // An unchanged target leaves the running timer alone, so moving within one zone does not
        // restart it.
        if (target == snapTarget) {
            return;
        }
        snapTarget = target;
        if (target == null) {
            snapScheduler.timer.cancel();
        } else {
            snapScheduler.setCurrentLayout(target == OUTSIDE ? null : (CellLayout) target);
        }
    }

    /** The page under the drag layer point: the dock's current page or the desktop's. */
    private CellLayout getLayoutAt(int x, int y) {
        DragLayer dragLayer = launcher.getDragLayer();
        Hotseat hotseat = launcher.getHotseat();
        // The dock is tested first, so where it overlaps the desktop page the dock wins.
        CellLayout dock = hotseat.getChildCount() > 0 ? hotseat.getCurrentLayout() : null;
        if (dock != null) {
            dragLayer.getDescendantRectRelativeToSelf(dock, tmpRect);
            if (tmpRect.contains(x, y)) {
                return dock;
            }
        }
        Workspace workspace = Launcher.getWorkspace();
        // Only the desktop's current page is hit-tested; other pages become reachable only after a
        // snap.
        View page = workspace.getPageAt(workspace.getCurrentPage());
        if (page instanceof CellLayout) {
            dragLayer.getDescendantRectRelativeToSelf(page, tmpRect);
            if (tmpRect.contains(x, y)) {
                return (CellLayout) page;
            }
        }
        return null;
    }

    /** The {cellX, cellY} of the layout under the drag layer point, or null between the cells' edges. */
    private int[] getCellAt(CellLayout layout, int x, int y) {
        // The returned scale undoes the page's scaling. With scale 0.5, a point 100px inside the
        // page becomes 200; with padding 10 that is 190, and cell width 90 gives cell 2.
        float scale = launcher.getDragLayer().getDescendantRectRelativeToSelf(layout, tmpRect);
        // The cell sizes are 0 before the page is measured, so the guard avoids dividing by zero.
        if (layout.getCellWidth() <= 0 || layout.getCellHeight() <= 0 || scale <= 0) {
            return null;
        }
        int localX = (int) ((x - tmpRect.left) / scale) - layout.getPaddingLeft();
        int localY = (int) ((y - tmpRect.top) / scale) - layout.getPaddingTop();
        // Catches points in the padding, which integer division would otherwise round into cell 0
        // (-50 / 90 is 0).
        if (localX < 0 || localY < 0) {
            return null;
        }
        int cellX = localX / layout.getCellWidth();
        int cellY = localY / layout.getCellHeight();
        // Rejects the right and bottom padding and the pixels left over from dividing the content
        // into cells.
        if (cellX >= layout.getCountX() || cellY >= layout.getCountY()) {
            return null;
        }
        return new int[] { cellX, cellY };
    }

    private void drop(int x, int y) {
        // Cleared first, so no folder stays highlighted whatever path the drop takes.
        if (highlighted != null) {
            highlighted.resetPreview();
            highlighted = null;
        }
        CellLayout layout = getLayoutAt(x, y);
        int[] cell = layout == null ? null : getCellAt(layout, x, y);
        if (cell == null) {
            cancelDrag();
            return;
        }
        if (dragSourceView instanceof WidgetFrame) {
            // the cell of the widget that the finger holds goes under the finger; no quick menu
            int cellX = cell[0] - Math.min(dragInfo.spanX - 1, offsetX * dragInfo.spanX / Math.max(1, dragSourceView.getWidth()));
            int cellY = cell[1] - Math.min(dragInfo.spanY - 1, offsetY * dragInfo.spanY / Math.max(1, dragSourceView.getHeight()));
            // isFree accepts the widget's own cells, so moving it by one cell over itself works.
            if (isFree(layout, cellX, cellY)) {
                moveToCell(layout, cellX, cellY);
            } else {
                cancelDrag();
            }
            return;
        }
        View occupant = layout.getItemAt(cell[0], cell[1]);
        if (occupant == null) {
            moveToCell(layout, cell[0], cell[1]);
        } else if (occupant == dragSourceView) {
            // a long press that did not move: the item's quick menu
            ItemInfo info = dragInfo;
            cancelDrag();
            launcher.showQuickMenu(occupant, info);
        } else if (occupant instanceof DropTarget) {
            DropTarget target = (DropTarget) occupant;
            // The folder icon decides on its own whether it takes the item; a refusal cancels the
            // drag.
            if (target.acceptDrop(dragInfo)) {
                dropOnFolder(target);
            } else {
                cancelDrag();
            }
        } else if (occupant.getTag() instanceof ShortcutInfo && dragInfo instanceof ShortcutInfo) {
            createFolder(layout, cell[0], cell[1], occupant);
        } else {
            cancelDrag();
        }
    }

    /** Whether the dragged item's span lies inside the layout from the cell, on cells empty or its own. */
    private boolean isFree(CellLayout layout, int cellX, int cellY) {
        if (cellX < 0 || cellY < 0 || cellX + dragInfo.spanX > layout.getCountX()
                || cellY + dragInfo.spanY > layout.getCountY()) {
            return false;
        }
        // Every covered cell must be empty or hold the dragged view itself.
        for (int x = cellX; x < cellX + dragInfo.spanX; x++) {
            for (int y = cellY; y < cellY + dragInfo.spanY; y++) {
                View view = layout.getItemAt(x, y);
                if (view != null && view != dragSourceView) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Takes the dragged item from its folder, or its view from its page. */
    private void detachSource() {
        if (sourceFolder != null) {
            // Items inside a folder are taken to be ShortcutInfo; a folder item has no page view
            // to remove.
            sourceFolder.remove((ShortcutInfo) dragInfo);
        } else {
            ((ViewGroup) dragSourceView.getParent()).removeView(dragSourceView);
        }
    }

    private void moveToCell(CellLayout layout, int cellX, int cellY) {
        detachSource();
        // An item from a folder has no page view, so a new view is made; otherwise the same view
        // moves.
        View view = sourceFolder != null ? launcher.createItemView(dragInfo) : dragSourceView;
        // The new position is set before updateItemInDatabase saves the item.
        setPosition(dragInfo, layout, cellX, cellY);
        LauncherModel.updateItemInDatabase(launcher, dragInfo);
        Hotseat.normalizeItemPosition(dragInfo);
        // Kept hidden while the picture settles, so the item does not show twice.
        view.setVisibility(View.INVISIBLE);
        layout.addViewToCellLayout(view, -1, (int) dragInfo.id, new CellLayout.LayoutParams(cellX, cellY, dragInfo.spanX, dragInfo.spanY));

        // the picture settles on the cell, then the item shows there
        DragLayer dragLayer = launcher.getDragLayer();
        Rect from = new Rect();
        dragLayer.getViewRectRelativeToSelf(dragView, from);
        float scale = dragLayer.getDescendantRectRelativeToSelf(layout, tmpRect);
        Rect to = new Rect(from);
        // Cell corner in drag layer coordinates: the page corner plus (padding + cell * cell size)
        // * scale. With page left 0, padding 10, cell 2, width 90 and scale 1, that is 190.
        to.offsetTo(tmpRect.left + Math.round((layout.getPaddingLeft() + cellX * layout.getCellWidth()) * scale),
                tmpRect.top + Math.round((layout.getPaddingTop() + cellY * layout.getCellHeight()) * scale));
        dragLayer.animateView(dragView, from, to, 1f, scale, scale, PLACE_DURATION,
                new DecelerateInterpolator(), new DecelerateInterpolator(), null, DragLayer.ANIMATION_END_DISAPPEAR, view);
        // endDrag runs right after the animation starts; it drops only the field, while the
        // animation keeps using the picture.
        endDrag();
    }

    /**
     * Gives the item the cell of the layout: a desktop page's index as its screen, or on the dock
     * the page's encoded id plus the slot, as the database keeps dock items.
     */
    private void setPosition(ItemInfo info, CellLayout layout, int cellX, int cellY) {
        Hotseat hotseat = launcher.getHotseat();
        if (hotseat.indexOfChild(layout) >= 0) {
            // A transposed dock counts slots from the bottom: countY 5 and cellY 1 give slot 3; on
            // the dock page with hotseatScreenId 1100 the screenId becomes 1103.
            int slot = hotseat.isTransposed() ? layout.getCountY() - 1 - cellY : cellX;
            info.container = ItemInfo.CONTAINER_HOTSEAT;
            info.screenId = layout.hotseatScreenId + slot;
        } else {
            info.container = ItemInfo.CONTAINER_DESKTOP;
            info.screenId = Launcher.getWorkspace().indexOfChild(layout);
        }
        info.cellX = cellX;
        info.cellY = cellY;
    }

    private void dropOnFolder(DropTarget target) {
        detachSource();
        // The drop target gets both the item and the picture; endDrag only clears this class's
        // reference to the picture.
        DropTarget.DragObject dragObject = new DropTarget.DragObject();
        dragObject.dragInfo = dragInfo;
        dragObject.dragView = dragView;
        target.onDrop(dragObject);
        endDrag();
    }

    /**
     * The app held over another app: a folder takes the other app's cell, with the other app first
     * and the dragged one second.
     */
    private void createFolder(CellLayout layout, int cellX, int cellY, View targetView) {
        ShortcutInfo target = (ShortcutInfo) targetView.getTag();
        ShortcutInfo dragged = (ShortcutInfo) dragInfo;
        Rect to = new Rect();
        // Measured while the other app's view is still attached, so its bounds and scale are known
        // before removal.
        float scale = launcher.getDragLayer().getDescendantRectRelativeToSelf(targetView, to);
        detachSource();
        ((ViewGroup) targetView.getParent()).removeView(targetView);

        FolderInfo folder = new FolderInfo();
        folder.title = launcher.getString(R.string.folder_default_name);
        setPosition(folder, layout, cellX, cellY);
        // The folder is placed and saved first; moveIntoFolder then gives each app folder.id as
        // its container.
        LauncherModel.addItemToDatabase(launcher, folder, folder.container, folder.screenId, cellX, cellY);
        Hotseat.normalizeItemPosition(folder);
        moveIntoFolder(target, folder, 0);
        moveIntoFolder(dragged, folder, 1);

        FolderIcon icon = (FolderIcon) launcher.createItemView(folder);
        layout.addViewToCellLayout(icon, -1, (int) folder.id, new CellLayout.LayoutParams(cellX, cellY, 1, 1));
        // The new folder icon animates both the replaced app's view and the dragged picture into
        // itself.
        icon.animateToFolder(target, targetView, dragged, dragView, to, scale, null);
        endDrag();
    }

    private void moveIntoFolder(ShortcutInfo item, FolderInfo folder, int index) {
        // At least one column, so the modulo and division in the cell math never divide by zero.
        int columns = Math.max(1, GridProfile.getInstance(launcher).folderColumns);
        item.container = folder.id;
        item.screenId = 0;
        // Index to folder cell: with 3 columns, index 0 gives (0,0) and index 1 gives (1,0).
        item.cellX = index % columns;
        item.cellY = index / columns;
        LauncherModel.updateItemInDatabase(launcher, item);
    }

    /** Ends the drag with the item where it was; its picture goes back there first. */
    public void cancelDrag() {
        if (!dragging) {
            return;
        }
        if (highlighted != null) {
            highlighted.resetPreview();
            highlighted = null;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        // The picture flies back only when the source view is still attached and did not come from
        // a folder; otherwise the picture is removed and the source view shown at once.
        if (dragSourceView.isAttachedToWindow() && sourceFolder == null) {
            Rect from = new Rect();
            dragLayer.getViewRectRelativeToSelf(dragView, from);
            Rect to = new Rect();
            float scale = dragLayer.getDescendantRectRelativeToSelf(dragSourceView, to);
            dragLayer.animateView(dragView, from, to, 1f, scale, scale, RETURN_DURATION,
                    new DecelerateInterpolator(), new DecelerateInterpolator(), null, DragLayer.ANIMATION_END_DISAPPEAR, dragSourceView);
        } else {
            dragLayer.removeView(dragView);
            dragSourceView.setVisibility(View.VISIBLE);
        }
        endDrag();
    }

    private void endDrag() {
        // Resets every per-drag field. The picture is not removed here; that is left to the path
        // that ended the drag.
        dragging = false;
        dragView = null;
        dragSourceView = null;
        dragInfo = null;
        sourceFolder = null;
        snapTarget = null;
        // Stopping the timer keeps a pending page snap or drag cancel from firing after the drag
        // has ended.
        snapScheduler.timer.cancel();
    }
}
