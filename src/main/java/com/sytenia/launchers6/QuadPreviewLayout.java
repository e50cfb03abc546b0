/*
 * Paints a folder icon's preview as a two-by-two grid of the folder's first four item icons.
 * layout must run first, because it caches the icon size, grid size and offsets that
 * computeItemState and drawItem read. draw fills the slots from the folder's item views. animateIn
 * flies a new drawable into slot 0 through the two listener classes, and animateDrop sends a
 * dragged view to the centre of a slot.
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

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;

final class QuadPreviewLayout extends FolderPreviewBase {
    /**
     * Set on the canvas before each item so scaled icons are antialiased and bitmap-filtered.
     */
    private static final DrawFilter itemFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int iconSize;
    private int gridSize;
    private int offsetX;
    private int offsetY;
    /**
     * Scratch state that computeItemState refills for each item, so draw allocates no state
     * objects.
     */
    private PreviewItemState tempItem = new PreviewItemState(0, 0, 0, 0);
    PreviewItemState animatedItem = new PreviewItemState(0, 0, 0, 0);
    private int lastHeight = -1;
    private float previewScale = 1;
    private float densityFactor = 1;
    boolean animating = false;

    QuadPreviewLayout(FolderIcon folderIcon) {
        super(folderIcon);
    }

    QuadPreviewLayout(FolderIcon folderIcon, byte b) {
        this(folderIcon);
    }

    @Override
    public final void layout(int size, int height) {
        this.previewScale = FolderIcon.getPreviewScale(this.icon.getContext(), this.icon.getInfo());
        this.densityFactor = GestureSettings.getDensityFactor(this.icon.getContext());
        float factor = this.previewScale * 0.84f;
        // Example: size 48 and previewScale 1 give factor 0.84 and iconSize (int) 40.32 - 4 = 36.
        int newIconSize = (int) (((float) size) * factor) - 4;
        // previewScale and densityFactor are refreshed on every call, but the sizes and offsets
        // change only when the icon size or height changes.
        if (this.iconSize != newIconSize || this.lastHeight != height) {
            this.iconSize = newIconSize;
            this.lastHeight = height;
            int previewSize = PreviewMetrics.previewSize;
            int padding = PreviewMetrics.previewPadding;
            this.gridSize = (int) (((float) (previewSize - (padding * 2))) * factor);
            this.offsetX = (this.lastHeight - this.gridSize) / 2;
            this.offsetY = (int) (factor * ((float) padding));
        }
    }

    private PreviewItemState computeItemState(int index, PreviewItemState previewItemState) {
        float y;
        // Makes two icons span gridSize: gridSize 40 and iconSize 36 give 40 / 72 ≈ 0.556, so each
        // cell is 20 pixels.
        float itemScale = (((float) this.gridSize) * 1.0f) / ((float) (this.iconSize * 2));
        float x;
        // Slots fill row by row, so index 3 is column 1, row 1 and gets x = 20 in that example. y
        // subtracts a share of previewPadding that shrinks as previewScale and densityFactor grow.
        if (index < 4) {
            int column = index % 2;
            int row = index / 2;
            x = ((float) this.iconSize) * itemScale * ((float) column);
            y = ((float) row) * (((float) this.iconSize) * itemScale) + ((float) this.icon.getPaddingTop()) - (((float) PreviewMetrics.previewPadding) * (1.0f - (0.85f * this.previewScale * this.densityFactor)));
        } else {
            // Indices of 4 or more, which draw never requests, are centred in the grid.
            x = (((float) this.gridSize) - (((float) this.iconSize) * itemScale)) / 2.0f;
            y = ((((float) this.gridSize) - (((float) this.iconSize) * itemScale)) / 2.0f) + ((float) (this.icon.getPaddingTop() / 2));
        }
        if (previewItemState == null) {
            return new PreviewItemState(x, y, itemScale, 255);
        }
        previewItemState.x = x;
        previewItemState.y = y;
        previewItemState.scale = itemScale;
        previewItemState.alpha = 255;
        return previewItemState;
    }

    @Override
    public final void animateIn(Drawable drawable, int duration, AnimatorListenerAdapter listener) {
        setPreviewDrawable(drawable);
        PreviewItemState target = computeItemState(0, null);
        // The fly-in starts centred in the grid at intrinsic size, which matches the update
        // listener's starting scale of 1.
        float startX = (float) ((this.gridSize - drawable.getIntrinsicWidth()) / 2);
        float startY = (float) ((this.gridSize - drawable.getIntrinsicHeight()) / 2 + this.icon.getPaddingTop() / 2);
        this.animatedItem.drawable = drawable;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new QuadPreviewUpdateListener(this, startX, target, startY));
        // This listener raises animating before the first frame and clears it at the end, which
        // switches draw between the animated item and the grid.
        animator.addListener(new QuadPreviewAnimatorListener(this, listener));
        animator.setDuration((long) duration);
        animator.start();
    }

    @Override
    public final void animateDrop(DragLayer dragLayer, DragView dragView, Rect startRect, Rect endRect, float scaleFactor, int index, Runnable runnable) {
        int[] center = new int[2];
        this.tempItem = computeItemState(index, this.tempItem);
        // Offsets are added to tempItem in place. draw is unaffected because computeItemState
        // overwrites x and y before each use.
        this.tempItem.x += (float) this.offsetX;
        this.tempItem.y += (float) this.offsetY;
        float centerX = this.tempItem.x + ((((float) this.iconSize) * this.tempItem.scale) / 2.0f);
        float centerY = this.tempItem.y + ((((float) this.iconSize) * this.tempItem.scale) / 2.0f);
        center[0] = Math.round(centerX);
        center[1] = Math.round(centerY);
        float itemScale = this.tempItem.scale;
        // The slot centre is scaled by scaleFactor, then the end rectangle is shifted so the drag
        // view's centre lands on it.
        center[0] = Math.round(((float) center[0]) * scaleFactor);
        center[1] = Math.round(((float) center[1]) * scaleFactor);
        endRect.offset(center[0] - (dragView.getMeasuredWidth() / 2), center[1] - (dragView.getMeasuredHeight() / 2));
        dragLayer.animateView(dragView, startRect, endRect, 0.5f, itemScale * scaleFactor, itemScale * scaleFactor, 400, new DecelerateInterpolator(2.0f), new AccelerateInterpolator(2.0f), runnable, DragLayer.ANIMATION_END_DISAPPEAR, null);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn when the preview is hidden, when there is no folder, or when the folder
        // is empty and no fly-in is running.
        if (!this.icon.getInfo().previewHidden) {
            Folder folder = this.icon.getFolder();
            if (folder != null) {
                if (folder.getItemCount() != 0 || this.animating) {
                    ArrayList items = folder.getItemViews();
                    if (this.animating) {
                        // During a fly-in the preview drawable is the flying drawable; otherwise
                        // it is the top compound drawable of the first item view.
                        setPreviewDrawable(this.animatedItem.drawable);
                    } else {
                        setPreviewDrawable(((TextView) items.get(0)).getCompoundDrawables()[1]);
                    }
                    if (this.animating) {
                        drawItem(canvas, this.animatedItem);
                        return;
                    }
                    int min = Math.min(items.size(), 4);
                    for (int i = 0; i < min; i++) {
                        Drawable drawable = ((TextView) items.get(i)).getCompoundDrawables()[1];
                        this.tempItem = computeItemState(i, this.tempItem);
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
        canvas.setDrawFilter(itemFilter);
        Rect rect = new Rect();
        if (drawable != null) {
            // The bounds are saved, set to an iconSize square for drawing under the canvas scale,
            // then restored so the item view sharing this drawable keeps its own bounds.
            rect.set(drawable.getBounds());
            drawable.setBounds(0, 0, this.iconSize, this.iconSize);
            drawable.setFilterBitmap(true);
            drawable.draw(canvas);
            drawable.clearColorFilter();
            drawable.setFilterBitmap(false);
            drawable.setBounds(rect);
        }
        canvas.restore();
    }

    @Override
    public final int getKind() {
        // Kind number of this layout; the triple layout returns 1 and the six-item layout returns
        // 3.
        return 2;
    }
}
