/*
 * Lays out and draws the stacked preview and runs its two animations. layout fixes the inner
 * square and its horizontal offset. computeItemState turns an item index into a place, scale and
 * alpha inside that square, and drawItem draws one item there. draw uses these for the folder's
 * first items, but while animating is set it draws only animatedItem. animateDrop turns a dropped
 * item's place into drag-layer coordinates for the drag view's flight. Subclasses change the
 * arrangement by overriding maxItems and computeItemState.
 */
package com.sytenia.launchers6;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Folder preview that stacks the first three items: the first in front at the lower right, each
 * further one set back towards the upper left, smaller and fainter.
 */
class FolderPreviewStyleDefault extends FolderPreviewBase {
    /**
     * Turns on anti-aliasing and bitmap filtering for the scaled item drawings.
     */
    private static final DrawFilter itemFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    int iconSize;
    /** The square, in pixels, that the preview items share. */
    int innerSize;
    int offsetX;
    private int lastHeight = -1;
    float previewScale = 1;
    /**
     * Reused by draw and animateDrop, so no new state object is made for each frame.
     */
    private PreviewItemState tempItem = new PreviewItemState(0, 0, 0, 0);
    PreviewItemState animatedItem = new PreviewItemState(0, 0, 0, 0);
    boolean animating = false;

    FolderPreviewStyleDefault(FolderIcon folderIcon) {
        super(folderIcon);
    }

    @Override
    public final void layout(int size, int height) {
        previewScale = FolderIcon.getPreviewScale(icon.getContext(), icon.getInfo());
        int newIconSize = (int) (size * previewScale);
        // Only a new icon size or a new folder icon width redoes the sizes.
        if (iconSize != newIconSize || lastHeight != height) {
            iconSize = newIconSize;
            lastHeight = height;
            innerSize = (int) ((PreviewMetrics.previewSize - PreviewMetrics.previewPadding * 2) * previewScale);
            // Centres the inner square across the folder icon: a 96 pixel icon with an 80 pixel
            // square gives 8.
            offsetX = (lastHeight - innerSize) / 2;
        }
    }

    /** How many items the preview shows. */
    int maxItems() {
        return 3;
    }

    /**
     * Writes into state, or returns a new state when it is null. Items past the shown ones go to
     * the front place, where a dropped item lands.
     */
    PreviewItemState computeItemState(int index, PreviewItemState state) {
        if (index >= maxItems()) {
            index = 0;
        }
        // 0 for the front item, 1 for the one furthest back
        float depth = index / (float) (maxItems() - 1);
        // Example with innerSize 100 and iconSize 80: frontScale is 0.9375, so the front item is
        // 75 pixels across and front is 25. Indexes 0, 1 and 2 get depth 0, 0.5 and 1. Their
        // scales are 0.9375, about 0.80 and about 0.66, their places 25, 12.5 and 0, and their
        // alpha 255, 191 and 127. An iconSize of 0 makes every scale 0.
        float frontScale = iconSize > 0 ? innerSize * 0.75f / iconSize : 0;
        float scale = frontScale * (1 - 0.3f * depth);
        float front = innerSize - iconSize * frontScale;
        float x = front * (1 - depth);
        float y = front * (1 - depth);
        int alpha = (int) (255 * (1 - 0.5f * depth));
        if (state == null) {
            return new PreviewItemState(x, y, scale, alpha);
        }
        state.x = x;
        state.y = y;
        state.scale = scale;
        state.alpha = alpha;
        return state;
    }

    /** Top of the inner square on the folder icon: centred on the folder's background picture. */
    final int offsetY() {
        if (icon.previewImage == null) {
            return PreviewMetrics.previewPadding;
        }
        // Half of the height the square leaves free in the picture goes above it.
        return icon.previewImage.getTop() + (icon.previewImage.getHeight() - innerSize) / 2;
    }

    @Override
    public final void animateIn(Drawable drawable, int duration, AnimatorListenerAdapter listener) {
        setPreviewDrawable(drawable);
        PreviewItemState target = computeItemState(0, null);
        // The drawable starts centred in the inner square at its own size; the front place is its
        // target.
        float startX = (innerSize - drawable.getIntrinsicWidth()) / 2f;
        float startY = (innerSize - drawable.getIntrinsicHeight()) / 2f;
        animatedItem.drawable = drawable;
        animatedItem.alpha = 255;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new DefaultPreviewUpdateListener(this, startX, target, startY));
        animator.addListener(new DefaultPreviewAnimatorListener(this, listener));
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public final void animateDrop(DragLayer dragLayer, DragView dragView, Rect startRect, Rect endRect, float scaleFactor, int index, Runnable runnable) {
        tempItem = computeItemState(index, tempItem);
        float centerX = offsetX + tempItem.x + iconSize * tempItem.scale / 2f;
        float centerY = offsetY() + tempItem.y + iconSize * tempItem.scale / 2f;
        // Multiplied by scaleFactor to go from folder icon pixels to drag layer pixels.
        int cx = Math.round(centerX * scaleFactor);
        int cy = Math.round(centerY * scaleFactor);
        // Moves endRect so that the drag view's centre lands on the centre of the item's place.
        endRect.offset(cx - dragView.getMeasuredWidth() / 2, cy - dragView.getMeasuredHeight() / 2);
        // The picture shrinks to the size the item has in the preview.
        float scale = dragView.getMeasuredWidth() > 0 ? iconSize * tempItem.scale / dragView.getMeasuredWidth() : tempItem.scale;
        // The value passed after endRect is 0.5 for an item that takes a shown place and 0 for one
        // past them.
        dragLayer.animateView(dragView, startRect, endRect, index < maxItems() ? 0.5f : 0f, scale * scaleFactor, scale * scaleFactor, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), runnable, DragLayer.ANIMATION_END_DISAPPEAR, null);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (icon.getInfo().previewHidden) {
            return;
        }
        Folder folder = icon.getFolder();
        // An empty folder draws nothing, except while animateIn runs.
        if (folder == null || (folder.getItemCount() == 0 && !animating)) {
            return;
        }
        if (animating) {
            setPreviewDrawable(animatedItem.drawable);
            drawItem(canvas, animatedItem);
            return;
        }
        ArrayList items = folder.getItemViews();
        // Index 1 of the compound drawables is the top one, the icon above the item's label. The
        // first item's icon sets the layout for all items.
        setPreviewDrawable(((TextView) items.get(0)).getCompoundDrawables()[1]);
        // Back to front, so the first item is drawn last, on top.
        for (int i = Math.min(items.size(), maxItems()) - 1; i >= 0; i--) {
            tempItem = computeItemState(i, tempItem);
            tempItem.drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
            drawItem(canvas, tempItem);
        }
    }

    private void drawItem(Canvas canvas, PreviewItemState state) {
        Drawable drawable = state.drawable;
        if (drawable == null) {
            return;
        }
        canvas.save();
        // Moves to the item's place in the inner square; save and restore undo this move and the
        // scale before the next item.
        canvas.translate(offsetX + state.x, offsetY() + state.y);
        canvas.scale(state.scale, state.scale);
        canvas.setDrawFilter(itemFilter);
        // The drawable belongs to the folder's item view: its bounds and alpha are put back.
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.setAlpha(state.alpha);
        drawable.draw(canvas);
        drawable.setAlpha(255);
        drawable.setBounds(bounds);
        canvas.restore();
    }

    @Override
    public int getKind() {
        return 0;
    }
}
