/*
 * Paints a folder icon's preview as a grid of three columns and two rows, filled from the folder's
 * first six item icons. layout must run first, because it caches the icon size, grid size and
 * offsets that computeItemState and drawItem read. draw fills the slots from the folder's item
 * views. animateIn flies a new drawable into slot 0 through the two listener classes, and
 * animateDrop sends a dragged view to the centre of a slot.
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

final class SixPreviewLayout extends FolderPreviewBase {
    /**
     * Set on the canvas before each item so scaled icons are antialiased and bitmap-filtered.
     */
    private static final DrawFilter itemFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int iconSize;
    private int gridSize;
    private PreviewItemState tempItem = new PreviewItemState(0, 0, 0, 0);
    PreviewItemState animatedItem = new PreviewItemState(0, 0, 0, 0);
    private int lastHeight = -1;
    private float previewScale = 1;
    private float densityFactor = 1;
    private int offsetX;
    private int offsetY;
    boolean animating = false;

    SixPreviewLayout(FolderIcon folderIcon) {
        super(folderIcon);
    }

    SixPreviewLayout(FolderIcon folderIcon, byte b) {
        this(folderIcon);
    }

    @Override
    public final void layout(int size, int height) {
        this.previewScale = FolderIcon.getPreviewScale(this.icon.getContext(), this.icon.getInfo());
        this.densityFactor = GestureSettings.getDensityFactor(this.icon.getContext());
        int newIconSize = (int) (((float) size) * this.previewScale);
        // previewScale and densityFactor are refreshed on every call, but the sizes and offsets
        // change only when the icon size or height changes.
        if (this.iconSize != newIconSize || this.lastHeight != height) {
            this.iconSize = newIconSize;
            this.lastHeight = height;
            int previewSize = PreviewMetrics.previewSize;
            int padding = PreviewMetrics.previewPadding;
            this.gridSize = (int) (((float) (previewSize - (padding * 2))) * this.previewScale);
            DeviceProfile profile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
            this.offsetX = (this.lastHeight - this.gridSize) / 2;
            // The vertical offset adds the device profile's icon top padding to previewPadding and
            // scales the sum by previewScale.
            this.offsetY = (int) (((float) (profile.iconTopPadding + padding)) * this.previewScale);
        }
    }

    private PreviewItemState computeItemState(int index, PreviewItemState previewItemState) {
        float y;
        // Three icons span 85 percent of gridSize: gridSize 48 and iconSize 48 give 0.85 × 48 /
        // 144 ≈ 0.283, so each cell is about 13.6 pixels.
        float itemScale = (0.85f * ((float) this.gridSize)) / ((float) (this.iconSize * 3));
        float x;
        // Slots fill row by row, three per row. Index 5 is column 2, row 1, so its column offset
        // is about 27.2 in that example. x starts at a padding scaled by densityFactor and
        // previewScale.
        if (index < 6) {
            int column = index % 3;
            int row = index / 3;
            float columnOffset = ((float) column) * (((float) this.iconSize) * itemScale);
            x = (((float) PreviewMetrics.previewPadding) * this.densityFactor * this.previewScale) + columnOffset;
            // The vertical start grows with densityFactor and shrinks as previewScale grows,
            // because previewPadding / 0.4 is divided by previewScale.
            y = ((float) row) * (((float) this.iconSize) * itemScale) + ((float) this.icon.getPaddingTop()) + (((float) PreviewMetrics.previewPadding) / 0.4f * this.densityFactor / this.previewScale);
        } else {
            // Indices of 6 or more, which draw never requests, are centred in the grid.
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
        animator.addUpdateListener(new SixPreviewUpdateListener(this, startX, target, startY));
        // This listener raises animating before the first frame and clears it at the end, which
        // switches draw between the animated item and the grid.
        animator.addListener(new SixPreviewAnimatorListener(this, listener));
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
                    // During a fly-in only the animated item is painted. The grid is drawn again
                    // once animating is cleared.
                    if (this.animating) {
                        drawItem(canvas, this.animatedItem);
                        return;
                    }
                    // At most six items are drawn, one per slot, in item-view order.
                    int min = Math.min(items.size(), 6);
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
        if (drawable != null) {
            // The drawable is drawn in an iconSize square, so the canvas scale alone sets its size
            // on screen.
            drawable.setBounds(0, 0, this.iconSize, this.iconSize);
            drawable.setFilterBitmap(true);
            drawable.draw(canvas);
            drawable.clearColorFilter();
            drawable.setFilterBitmap(false);
        }
        canvas.restore();
    }

    @Override
    public final int getKind() {
        // Kind number of this layout; the triple layout returns 1 and the quad layout returns 2.
        return 3;
    }
}
