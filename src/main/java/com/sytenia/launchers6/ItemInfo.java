package com.sytenia.launchers6;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One item of the desktop, the dock or a folder, as stored in the favorites table.
 */
public class ItemInfo {
    public static final int NO_ID = -1;

    // itemType values
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;
    public static final int ITEM_TYPE_SO_WIDGET = 5;

    // container values; any other value is the id of the folder holding the item
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    // iconType values
    public static final int ICON_TYPE_RESOURCE = 0;
    public static final int ICON_TYPE_BITMAP = 1;
    public static final int ICON_TYPE_FOLDER_CUSTOM = 2;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    /** Desktop page; dock items keep an encoded id of 1000 + page * 100 + slot until normalised. */
    public long screenId = -1;
    public int hotseatPage;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public Intent intent;

    public ItemInfo() {
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Writes the item's fields into values, under the column names of the favorites table.
     */
    void onAddToDatabase(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        if (title != null) {
            values.put("title", title.toString());
        }
        if (intent != null) {
            values.put("intent", intent.toUri(0));
        }
    }

    /**
     * PNG bytes of the bitmap for the icon column, or null if it cannot be written.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cell(" + cellX + "," + cellY + ") span(" + spanX + "," + spanY + ") title=" + title + ")";
    }
}
