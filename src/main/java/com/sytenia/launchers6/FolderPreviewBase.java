/*
 * Base for the folder preview styles. Building one loads the shared preview metrics from the
 * icon's resources. A style then lays out its item places from the icon size and the folder icon
 * width, draws the items, and animates an item into the first place or into the place a dropped
 * item takes. getKind ties each style to its setting value.
 */
package com.sytenia.launchers6;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a folder's contents over its icon, in the style the settings choose (getKind gives it).
 */
abstract class FolderPreviewBase {
    final FolderIcon icon;

    FolderPreviewBase(FolderIcon icon) {
        this.icon = icon;
        PreviewMetrics.load(icon.getResources());
    }

    /** Works out the item places for icons of iconSize pixels on a folder icon height pixels wide. */
    public abstract void layout(int iconSize, int height);

    /** Moves the drawable into the first place of the preview. */
    public abstract void animateIn(Drawable drawable, int duration, AnimatorListenerAdapter listener);

    /**
     * Moves the dropped item's picture from start into the place of item index, whose icon is
     * drawn in end (in the drag layer, at the given scale).
     */
    public abstract void animateDrop(DragLayer dragLayer, DragView dragView, Rect start, Rect end, float scale, int index, Runnable onComplete);

    public abstract void draw(Canvas canvas);

    /** The preview style setting this layout draws. */
    public abstract int getKind();

    /** Lays the places out for icons the size of the drawable on this folder icon. */
    final void setPreviewDrawable(Drawable drawable) {
        // A null drawable leaves the last layout in place.
        if (drawable != null) {
            layout(drawable.getIntrinsicWidth(), icon.getMeasuredWidth());
        }
    }
}
