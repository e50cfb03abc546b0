/*
 * Bitmap-backed view used as the moving picture during a drag and its drop animation: its size
 * always equals the bitmap's, and only its translation places it.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The picture of a dragged item that follows the finger in the drag layer. It sits at the layer's
 * top-left corner and is moved by its translation.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the picture when it is drawn scaled, as the drop animation does.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // Measured now, so its size is known before the drag layer lays it out.
        measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the specs, so the drag layer's layout can never resize the picture.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** Puts the picture's top-left corner at x, y of the drag layer. */
    void move(float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
    }
}
