/*
 * Holds a folder's state and contents and tells registered listeners of every change. add and
 * remove change contents first, then tell each listener about the one item, and finally call
 * itemsChanged, so listeners see the new contents in both calls. setTitle stores the title before
 * passing it on. unbind drops every listener, and onAddToDatabase adds the custom icon to the row
 * written for the folder.
 */
package com.sytenia.launchers6;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A folder on the desktop, the dock or in the drawer, with the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {

    /**
     * Told of every change of the folder's contents or title.
     */
    public interface FolderListener {
        /** An item was added. */
        void onDragStarted(ShortcutInfo item);

        /** An item was removed. */
        void onDragFinished(ShortcutInfo item);

        void setTitle(CharSequence title);

        /** The items changed in place (order, titles, icons). */
        void onDropCompleted();
    }

    public boolean opened;
    public boolean previewHidden;
    /** The folder's icon is the bitmap below (iconType 2) instead of the style's own. */
    public boolean hasCustomIcon;
    public Bitmap customIcon;
    /**
     * Shortcuts in folder order; add appends, so a new item goes last.
     */
    public final ArrayList contents = new ArrayList();
    private final ArrayList listeners = new ArrayList();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            ((FolderListener) listeners.get(i)).onDragStarted(item);
        }
        itemsChanged();
    }

    public void remove(ShortcutInfo item) {
        // Removing an item that is not in contents leaves the list as it was, but listeners are
        // still told.
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            ((FolderListener) listeners.get(i)).onDragFinished(item);
        }
        itemsChanged();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
            ((FolderListener) listeners.get(i)).setTitle(title);
        }
    }

    public void itemsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((FolderListener) listeners.get(i)).onDropCompleted();
        }
    }

    public void addListener(FolderListener listener) {
        // A listener added twice is told of each change twice.
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    void unbind() {
        listeners.clear();
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // Both must hold: a flag without a bitmap writes only what the base class writes.
        if (hasCustomIcon && customIcon != null) {
            values.put("iconType", ICON_TYPE_FOLDER_CUSTOM);
            values.put("icon", flattenBitmap(customIcon));
        }
    }
}
