/*
 * Draws the ring a folder icon shows when it can take a dragged item, and animates its size.
 * setCellLayout and setCell must be called before draw can place the ring. animateToAcceptState
 * and animateToNaturalState each cancel any running animation and start a new one from the current
 * ringScale, so a reversal part way through carries on from where the ring is. The listener gets
 * this ring and whether to hide it at the end.
 */
package com.sytenia.launchers6;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The ring a folder icon shows behind itself while an item it would take is held over it: it
 * grows out to the accept state and shrinks back to the icon's size, then the cell layout stops
 * drawing it.
 */
final class FolderAcceptRing {
    static final float ACCEPT_SCALE = 1.3f;
    private static final int DURATION = 100;

    private final FolderIcon icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int cellX;
    int cellY;
    CellLayout cellLayout;
    /** Radius of the ring, as a part of half the folder picture's size. */
    float ringScale = 1f;
    private ValueAnimator animator;

    FolderAcceptRing(Launcher launcher, FolderIcon icon) {
        this.icon = icon;
        paint.setStyle(Paint.Style.STROKE);
        // Three density-independent pixels: at density 2 the stroke is 6 pixels wide.
        paint.setStrokeWidth(launcher.getResources().getDisplayMetrics().density * 3);
        paint.setColor(launcher.getResources().getColor(R.color.folder_accept_ring));
    }

    void setCell(int x, int y) {
        cellX = x;
        cellY = y;
    }

    void setCellLayout(CellLayout layout) {
        cellLayout = layout;
    }

    void animateToAcceptState() {
        animateTo(ACCEPT_SCALE, false);
    }

    void animateToNaturalState() {
        animateTo(1f, true);
    }

    private void animateTo(float scale, boolean hideAtEnd) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the present ringScale, not from 1 or ACCEPT_SCALE, so a cancelled animation
        // gives no jump.
        animator = ValueAnimator.ofFloat(ringScale, scale);
        animator.setDuration(DURATION);
        AcceptRingListener listener = new AcceptRingListener(this, hideAtEnd);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.start();
    }

    /** Draws the ring around the folder picture of the icon's cell, in the cell layout. */
    void draw(Canvas canvas) {
        // Nothing is drawn before a cell layout is set or before the icon has its picture.
        if (cellLayout == null || icon.previewImage == null) {
            return;
        }
        int width = cellLayout.getCellWidth();
        float centerX = cellLayout.getPaddingLeft() + cellX * width + width / 2f;
        float centerY = cellLayout.getPaddingTop() + cellY * cellLayout.getCellHeight()
                + icon.previewImage.getTop() + icon.previewImage.getHeight() / 2f;
        // With a 60 pixel picture the radius is 30 at rest and 39 at ACCEPT_SCALE.
        float radius = icon.previewImage.getHeight() / 2f * ringScale;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
