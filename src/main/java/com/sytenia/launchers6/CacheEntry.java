/*
 * Holds one cached icon bitmap and label, filled and read by IconCache.
 */
package com.sytenia.launchers6;

import android.graphics.Bitmap;

final class CacheEntry {
    public Bitmap mIcon;
    public String mLabel;

    CacheEntry() {
    }

}
