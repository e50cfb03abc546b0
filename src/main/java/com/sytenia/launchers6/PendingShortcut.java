/*
 * Holds a shortcut's primary and secondary intents and title; the icon bitmap and icon resource
 * fields start null.
 */
package com.sytenia.launchers6;

import android.content.Intent;
import android.graphics.Bitmap;

final class PendingShortcut {
    Intent mIntent;
    String mTitle;
    Bitmap mIconBitmap;
    Intent.ShortcutIconResource mIconResource;
    Intent mSecondaryIntent;

    public PendingShortcut(Intent intent, String title, Intent secondary) {
        this.mIntent = intent;
        this.mTitle = title;
        this.mSecondaryIntent = secondary;
    }
}
