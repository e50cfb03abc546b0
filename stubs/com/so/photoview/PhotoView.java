// Stand-in for the maker's renamed copy of a zoomable image view library (com.so.photoview.PhotoView,
// a PhotoView-style view), which can't be had: an ImageView showing its picture fitted to its size,
// zoomed with two fingers or a double tap (up to 3x) and panned while zoomed; at a side edge the
// drag is left to the pager it sits in.
package com.so.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_ZOOM = 3f;

    /** fits the picture in the view */
    private final Matrix base = new Matrix();
    /** the user's zoom and pan on top of base */
    private final Matrix zoom = new Matrix();
    private final Matrix shown = new Matrix();
    private final RectF bounds = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        gestureDetector = new GestureDetector(context, new PanListener());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private float getZoom() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Shows base + zoom, moved so that the picture never leaves a gap it could fill. */
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        shown.set(base);
        shown.postConcat(zoom);
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        shown.mapRect(bounds);
        float dx = correction(bounds.left, bounds.right, getWidth());
        float dy = correction(bounds.top, bounds.bottom, getHeight());
        zoom.postTranslate(dx, dy);
        bounds.offset(dx, dy);
        shown.set(base);
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            boolean atEdge = bounds.left >= 0 || bounds.right <= getWidth();
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f && !atEdge);
        }
        return true;
    }

    private final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float current = getZoom();
            float target = Math.max(1f, Math.min(MAX_ZOOM, current * detector.getScaleFactor()));
            zoom.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
            apply();
            return true;
        }
    }

    private final class PanListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (getZoom() > 1f) {
                zoom.reset();
            } else {
                zoom.postScale(2f, 2f, event.getX(), event.getY());
            }
            apply();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
            zoom.postTranslate(-distanceX, -distanceY);
            apply();
            return true;
        }
    }
}
