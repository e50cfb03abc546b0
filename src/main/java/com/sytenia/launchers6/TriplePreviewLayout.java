/*
 * Paints a folder icon's preview as a fan of up to three item icons: the first sits in the centre
 * at full fan size and the next two sit beside it, smaller and darkened. layout must run first,
 * because it caches the sizes, fan spacing and offsets that computeItemState and drawItem read.
 * draw paints the sides before the centre. animateIn flies a new drawable into the centre slot,
 * and animateDrop sends a dragged view to the centre of a slot.
 */
package com.sytenia.launchers6;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;

final class TriplePreviewLayout extends FolderPreviewBase {
    /**
     * Scaled-down items are drawn smoothed.
     */
    private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Multiplied by a slot's distance from the centre to push side items outward; it is set to
     * 0.24 of scaledIconSize.
     */
    private float fanSpacing;
    private int iconSize;
    private int innerSize;
    private int offsetX;
    private int offsetY;
    /**
     * Base scale that shrinks an iconSize icon to about 80 percent of innerSize.
     */
    private float scale;
    private int scaledIconSize;
    private PreviewItemState tempItem = new PreviewItemState(0.0f, 0.0f, 0.0f, 0);
    PreviewItemState animatedItem = new PreviewItemState(0.0f, 0.0f, 0.0f, 0);
    private int lastHeight = -1;
    private float previewScale = 1.0f;
    private float densityFactor = 1.0f;
    boolean animating = false;

    TriplePreviewLayout(FolderIcon folderIcon) {
        super(folderIcon);
    }

    TriplePreviewLayout(FolderIcon folderIcon, byte b) {
        this(folderIcon);
    }

    @Override
    public final void layout(int size, int height) {
        this.previewScale = FolderIcon.getPreviewScale(this.icon.getContext(), this.icon.getInfo());
        this.densityFactor = GestureSettings.getDensityFactor(this.icon.getContext());
        float factor = this.previewScale * 0.84f;
        // Example used below: size 48 and previewScale 1 give factor 0.84 and iconSize 40. If
        // innerSize also comes out as 40, scale is (int) 32 / 40 = 0.8, scaledIconSize is 32 and
        // fanSpacing is 7.68.
        int newIconSize = (int) (((float) size) * factor);
        if (this.iconSize != newIconSize || this.lastHeight != height) {
            this.iconSize = newIconSize;
            this.lastHeight = height;
            int previewSize = PreviewMetrics.previewSize;
            int padding = PreviewMetrics.previewPadding;
            this.innerSize = (int) (((float) (previewSize - (padding * 2))) * factor);
            this.scale = ((float) ((int) (((float) this.innerSize) * 0.8f))) * 1.0f / ((float) this.iconSize);
            this.scaledIconSize = (int) (((float) this.iconSize) * this.scale);
            this.fanSpacing = 0.24f * ((float) this.scaledIconSize);
            this.offsetX = (this.lastHeight - this.innerSize) / 2;
            this.offsetY = (int) (factor * ((float) padding));
        }
    }

    private PreviewItemState computeItemState(int index, PreviewItemState previewItemState) {
        float x;
        // Item 0 sits in the centre, item 1 on the left and item 2 on the right
        if (index == 0) {
            // The index is remapped to a position slot: 0 becomes 1, 1 becomes 0, 2 stays 2, and 3
            // or more becomes 1, so later items share the centre.
            index = 1;
        } else if (index <= 1) {
            index--;
        } else if (index >= 3) {
            index = 1;
        }
        // The positions are -1/3, 0 and +1/3, which give a scale of 1 at the centre and about
        // 0.883 at either side.
        float position = ((float) (index - 1)) * 1.0f / 3.0f;
        float itemScale = (1.0f - (0.35f * Math.abs(position))) * 1.0f;
        float center = (float) (this.innerSize / 2);
        float spread = Math.abs(position) * this.fanSpacing;
        float itemWidth = ((float) this.scaledIconSize) * itemScale;
        float shrink = ((float) this.scaledIconSize) * (1.0f - itemScale);
        float y = ((((float) this.innerSize) - itemWidth) / 2.0f) + ((float) this.icon.getPaddingTop()) - (((float) PreviewMetrics.previewPadding) * (1.5f - (0.85f * this.previewScale * this.densityFactor)));
        if (position < 0.0f) {
            // A side item is placed spread plus half an icon plus its shrink away from the centre.
            // In the example the left one starts near 20 - 22.3 = -2.3 and the right one near 20 +
            // 22.3 - 28.3 = 14.
            x = center - (spread + ((float) (this.scaledIconSize / 2)) + shrink);
        } else if (position > 0.0f) {
            x = center + (spread + ((float) (this.scaledIconSize / 2)) + shrink) - itemWidth;
        } else {
            x = center - ((float) (this.scaledIconSize / 2));
        }
        // Combines the fan scale with the base scale, so a drawn side icon is 40 × 0.883 × 0.8 ≈
        // 28.3 wide, which matches itemWidth.
        float finalScale = itemScale * this.scale;
        // Darkening strength used by drawItem: 0 at the centre and (int) 26.67 = 26 at either
        // side.
        int alpha = (int) (80.0f * Math.abs(position));
        if (previewItemState == null) {
            return new PreviewItemState(x, y, finalScale, alpha);
        }
        previewItemState.x = x;
        previewItemState.y = y;
        previewItemState.scale = finalScale;
        previewItemState.alpha = alpha;
        return previewItemState;
    }

    @Override
    public final void animateIn(Drawable drawable, int duration, AnimatorListenerAdapter listener) {
        setPreviewDrawable(drawable);
        PreviewItemState target = computeItemState(0, null);
        // The fly-in starts centred in innerSize at intrinsic size, which matches the update
        // listener's starting scale of 1, and it ends at the centre slot.
        float startX = (float) ((this.innerSize - drawable.getIntrinsicWidth()) / 2);
        float startY = (float) ((this.innerSize - drawable.getIntrinsicHeight()) / 2 + this.icon.getPaddingTop() / 2);
        this.animatedItem.drawable = drawable;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new TriplePreviewUpdateListener(this, startX, target, startY));
        // This listener raises animating before the first frame and clears it at the end, which
        // switches draw between the animated item and the fan.
        animator.addListener(new TriplePreviewAnimatorListener(this, listener));
        animator.setDuration((long) duration);
        animator.start();
    }

    @Override
    public final void animateDrop(DragLayer dragLayer, DragView dragView, Rect startRect, Rect endRect, float scaleFactor, int index, Runnable runnable) {
        int[] center = new int[2];
        this.tempItem = computeItemState(index, this.tempItem);
        this.tempItem.x += (float) this.offsetX;
        this.tempItem.y += (float) this.offsetY;
        float centerX = this.tempItem.x + ((((float) this.iconSize) * this.tempItem.scale) / 2.0f);
        float centerY = this.tempItem.y + ((((float) this.iconSize) * this.tempItem.scale) / 2.0f);
        center[0] = Math.round(centerX);
        center[1] = Math.round(centerY);
        float itemScale = this.tempItem.scale;
        center[0] = Math.round(((float) center[0]) * scaleFactor);
        center[1] = Math.round(((float) center[1]) * scaleFactor);
        endRect.offset(center[0] - (dragView.getMeasuredWidth() / 2), center[1] - (dragView.getMeasuredHeight() / 2));
        // 0.5 is passed for the three visible slots and 0 for indices of 3 or more, which share
        // the centre slot.
        dragLayer.animateView(dragView, startRect, endRect, index < 3 ? 0.5f : 0.0f, itemScale * scaleFactor, itemScale * scaleFactor, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), runnable, DragLayer.ANIMATION_END_DISAPPEAR, null);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!this.icon.getInfo().previewHidden) {
            Folder folder = this.icon.getFolder();
            if (folder != null) {
                if (folder.getItemCount() != 0 || this.animating) {
                    ArrayList items = folder.getItemViews();
                    if (this.animating) {
                        setPreviewDrawable(this.animatedItem.drawable);
                    } else {
                        setPreviewDrawable(((TextView) items.get(0)).getCompoundDrawables()[1]);
                    }
                    if (this.animating) {
                        drawItem(canvas, this.animatedItem);
                        return;
                    }
                    int min = Math.min(items.size(), 3);
                    // Items 1 to middle are drawn first, then items from min - 1 down to middle +
                    // 1, then item 0 last so the centre overlaps both sides. With three items the
                    // order is 1, 2, 0; with two it is 1, 0; with one, only 0 is drawn.
                    int middle = (min - 1) / 2;
                    for (int i = 1; i < middle + 1; i++) {
                        Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                        this.tempItem = computeItemState(i, this.tempItem);
                        this.tempItem.drawable = drawable;
                        drawItem(canvas, this.tempItem);
                    }
                    for (int i = min - 1; i >= middle + 1; i--) {
                        Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                        this.tempItem = computeItemState(i, this.tempItem);
                        this.tempItem.drawable = drawable;
                        drawItem(canvas, this.tempItem);
                    }
                    if (min > 0) {
                        Drawable drawable = ((TextView) items.get(0)).getCompoundDrawables()[1];
                        this.tempItem = computeItemState(0, this.tempItem);
                        this.tempItem.drawable = drawable;
                        drawItem(canvas, this.tempItem);
                    }
                }
            }
        }
    }

    private void drawItem(Canvas canvas, PreviewItemState previewItemState) {
        canvas.save();
        canvas.translate(previewItemState.x + ((float) this.offsetX), previewItemState.y + ((float) this.offsetY));
        canvas.scale(previewItemState.scale, previewItemState.scale);
        Drawable drawable = previewItemState.drawable;
        canvas.setDrawFilter(drawFilter);
        if (drawable != null) {
            drawable.setBounds(0, 0, this.iconSize, this.iconSize);
            drawable.setFilterBitmap(true);
            // SRC_ATOP lays black at the item's alpha over the icon's own pixels, so side items
            // are about 10 percent darker and the centre, with alpha 0, is unchanged. Clearing the
            // filter afterwards keeps the item view's shared drawable from staying tinted.
            drawable.setColorFilter(Color.argb(previewItemState.alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            drawable.draw(canvas);
            drawable.clearColorFilter();
            drawable.setFilterBitmap(false);
        }
        canvas.restore();
    }

    @Override
    public final int getKind() {
        // Kind number of this layout; the quad layout returns 2 and the six-item layout returns 3.
        return 1;
    }
}
