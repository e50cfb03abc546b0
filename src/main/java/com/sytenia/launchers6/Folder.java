/*
 * Panel that shows a FolderInfo's items as a grid of item views inside the drag layer and keeps
 * that grid in step with the folder through the listener callbacks. It saves dropped items and
 * title edits to LauncherModel. bind must run after inflation and before open, since both rely on
 * info and the grid; open adds the panel to the drag layer and close removes it. hideItem and
 * showItem keep items invisible while their drop animation runs, and notifyDrop marks the next
 * added item for saving. Long presses start drags through the controller given to
 * setDragController.
 */
package com.sytenia.launchers6;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;

/**
 * The open folder: a panel over the launcher with the folder's title, which can be edited, and its
 * items in a grid of the folder columns the settings give. Tapping an item starts it; a long press
 * drags it out. It follows the folder's contents through the folder's listener callbacks.
 */
public class Folder extends LinearLayout implements FolderInfo.FolderListener, View.OnLongClickListener {
    TextView titleView;
    private GridLayout content;
    private final Launcher launcher;
    private FolderIcon folderIcon;
    private FolderInfo info;
    private DragController dragController;
    /** The item views, in the order of the folder's contents. */
    private final ArrayList itemViews = new ArrayList();
    /** Items that are in the folder but not shown yet, while their drop animation runs. */
    private final ArrayList hiddenItems = new ArrayList();
    /** The next item added comes from a drop on the folder icon, and is saved into the folder here. */
    private boolean dropPending;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Launcher; any other context fails this cast.
        launcher = (Launcher) context;
    }

    static Folder fromXml(Launcher launcher) {
        // Inflated without a parent, so the root gets no layout params here; open supplies them
        // when it adds the panel to the drag layer.
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.folder_name);
        titleView.setOnEditorActionListener(new FolderTitleListener(this));
        content = (GridLayout) findViewById(R.id.folder_content);
        // mutate keeps the alpha change off other drawables that share this background's state; an
        // opacity of 0.8 gives alpha 204.
        getBackground().mutate().setAlpha(Math.round(GestureSettings.getFolderOpacity(getContext()) * 255));
    }

    void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    FolderInfo getInfo() {
        return info;
    }

    void bind(FolderInfo info) {
        this.info = info;
        // The column count is set before the views are made so they fill the right grid; the
        // listener is added last, once the views match the contents.
        content.setColumnCount(getColumns());
        titleView.setText(info.title);
        refreshContents();
        info.addListener(this);
    }

    private int getColumns() {
        // At least one column, so the grid and the cell arithmetic in onDragStarted never divide
        // by zero.
        return Math.max(1, GridProfile.getInstance(getContext()).folderColumns);
    }

    /** The folder holds as many items as its grid of rows and columns has cells. */
    boolean isFull() {
        GridProfile grid = GridProfile.getInstance(getContext());
        // Counts the contents, not the views, so hidden items count too; e.g. 3 rows of 4 columns
        // is full at 12 items.
        return info.contents.size() >= grid.folderRows * grid.folderColumns;
    }

    /** The model no longer holds this folder: it was deleted, or the items were loaded anew. */
    boolean isDestroyed() {
        synchronized (LauncherModel.sBgLock) {
            // Compared by identity: a reload puts new FolderInfo objects in the map, so a stale
            // info fails even when the id is the same. The map is read under the model's lock.
            return LauncherModel.folders.get(info.id) != info;
        }
    }

    /** The next item added is dropped on the folder icon; it is saved into the folder as it comes. */
    void notifyDrop() {
        dropPending = true;
    }

    /** Makes the item views anew from the folder's contents. */
    public void refreshContents() {
        content.removeAllViews();
        // Views are rebuilt from scratch; items still in hiddenItems come back invisible because
        // addItemView checks that list.
        itemViews.clear();
        for (int i = 0; i < info.contents.size(); i++) {
            addItemView((ShortcutInfo) info.contents.get(i));
        }
        if (folderIcon != null) {
            // The icon is redrawn so its preview follows the new contents.
            folderIcon.invalidate();
        }
    }

    private void addItemView(ShortcutInfo item) {
        // Not attached on inflate; it is added below with fixed, cell-sized params.
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, content, false);
        view.applyFromShortcutInfo(item, launcher.iconCache);
        view.setOnClickListener(launcher);
        view.setOnLongClickListener(this);
        // An item that was hidden before its view existed starts invisible.
        if (hiddenItems.contains(item)) {
            view.setVisibility(INVISIBLE);
        }
        Resources res = getResources();
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = res.getDimensionPixelSize(R.dimen.folder_cell_width);
        lp.height = res.getDimensionPixelSize(R.dimen.folder_cell_height);
        content.addView(view, lp);
        itemViews.add(view);
    }

    private View getViewForItem(ShortcutInfo item) {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = (View) itemViews.get(i);
            // Items are found by the view's tag, compared by identity with the ShortcutInfo.
            if (view.getTag() == item) {
                return view;
            }
        }
        return null;
    }

    /** The item views that show, in the folder's order; items still on their way in are left out. */
    ArrayList getItemViews() {
        ArrayList views = new ArrayList();
        for (int i = 0; i < itemViews.size(); i++) {
            View view = (View) itemViews.get(i);
            if (!hiddenItems.contains(view.getTag())) {
                views.add(view);
            }
        }
        return views;
    }

    int getItemCount() {
        return getItemViews().size();
    }

    void hideItem(ShortcutInfo item) {
        // The item is recorded even when it has no view yet. Hiding it twice needs two showItem
        // calls, since each call removes one entry.
        hiddenItems.add(item);
        View view = getViewForItem(item);
        if (view != null) {
            view.setVisibility(INVISIBLE);
        }
    }

    void showItem(ShortcutInfo item) {
        hiddenItems.remove(item);
        View view = getViewForItem(item);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    // The folder's listener callbacks

    /** An item was added: a dropped one is saved at the next cell of the folder's grid. */
    @Override
    public void onDragStarted(ShortcutInfo item) {
        if (dropPending) {
            dropPending = false;
            // The cell comes from the item's place in the contents: with 4 columns, index 6 gives
            // cellX 2, cellY 1.
            int index = info.contents.indexOf(item);
            int columns = getColumns();
            // An item without a database id gets a new row; one that has an id is moved into this
            // folder and updated. Both go to screen 0.
            if (item.id == ItemInfo.NO_ID) {
                LauncherModel.addItemToDatabase(launcher, item, info.id, 0, index % columns, index / columns);
            } else {
                item.container = info.id;
                item.screenId = 0;
                item.cellX = index % columns;
                item.cellY = index / columns;
                LauncherModel.updateItemInDatabase(launcher, item);
            }
        }
        // The view is appended after the existing ones, whether or not a drop was pending.
        addItemView(item);
    }

    /** An item was removed. */
    @Override
    public void onDragFinished(ShortcutInfo item) {
        View view = getViewForItem(item);
        if (view != null) {
            content.removeView(view);
            itemViews.remove(view);
        }
        // Dropped from hiddenItems too, so the item is not hidden if it comes back later.
        hiddenItems.remove(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Leaves the text alone when it already matches, so the text being typed isn't reset.
        if (!TextUtils.equals(titleView.getText(), title)) {
            titleView.setText(title);
        }
    }

    /** The items' titles or icons changed. */
    @Override
    public void onDropCompleted() {
        for (int i = 0; i < itemViews.size(); i++) {
            BubbleTextView view = (BubbleTextView) itemViews.get(i);
            // Each view is refreshed from its own tag, so the views keep their order.
            view.applyFromShortcutInfo((ShortcutInfo) view.getTag(), launcher.iconCache);
        }
    }

    // Open and close

    /** Shows the panel in the middle of the launcher, in place of any other open folder. */
    void open() {
        // Having a parent means the panel is already open.
        if (getParent() != null) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        Folder openFolder = dragLayer.getOpenFolder();
        if (openFolder != null) {
            openFolder.close();
        }
        dragLayer.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        info.opened = true;
    }

    void close() {
        if (getParent() == null) {
            return;
        }
        // Runs while the panel is still attached, so the title view still has a window token for
        // hiding the keyboard.
        doneEditingTitle();
        ((ViewGroup) getParent()).removeView(this);
        info.opened = false;
    }

    /** Keeps the title as typed: the folder icon shows it and the database has it. */
    void doneEditingTitle() {
        String title = titleView.getText().toString();
        // Only a changed title is stored; String.valueOf lets a null title be compared without
        // throwing.
        if (!title.equals(String.valueOf(info.title))) {
            info.setTitle(title);
            ContentValues values = new ContentValues();
            values.put("title", title);
            LauncherModel.updateItemInDatabase(launcher, values, info);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
        titleView.clearFocus();
    }

    /** A long press on an item drags it out of the folder, unless the desktop is locked; the panel closes for the drag. */
    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed.
        if (dragController == null || !(view.getTag() instanceof ShortcutInfo) || dragController.isDragging()
                || GestureSettings.isDesktopGestureBlocked(getContext())) {
            return false;
        }
        dragController.startDrag(view, (ItemInfo) view.getTag());
        close();
        return true;
    }
}
