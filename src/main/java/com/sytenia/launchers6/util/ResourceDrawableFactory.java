/*
 * Locates and loads the picture the user picked as folder background, wrapping it as a drawable
 * for the given resources.
 */
package com.sytenia.launchers6.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ResourceDrawableFactory {
    /**
     * Where the settings screen keeps the picture picked for folder style 99
     * (FolderIconStyleChangeListener, request 1).
     */
    public static String getFolderBackgroundPath() {
        // A dot folder under getStorageDir(), ending in .folder/folder_background.png.
        return IconCacheUtil.getStorageDir() + "/.folder/folder_background.png";
    }

    /**
     * The user's own folder picture, or null while none has been picked or it cannot be read.
     */
    public static Drawable createFolderBackground(Resources resources) {
        // Decoded at full size, with no sampling; a missing file gives null.
        Bitmap bitmap = BitmapHelper.decodeFile(getFolderBackgroundPath());
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(resources, bitmap);
    }
}
