// Stand-in for the maker's renamed copy of an image cropping view library (com.so.cropper.CropImageView),
// which can't be had. It shows the picture fitted to the view with a crop frame over it, moved by
// dragging inside and resized by dragging a corner; getCroppedBitmap gives the part under the frame
// at the crop size.
package com.so.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    private Bitmap source;
    private int cropWidth;
    private int cropHeight;
    private boolean fixedRatio;
    /** the frame, in the picture's pixels */
    private final RectF frame = new RectF();
    /** picture to view */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final RectF shownFrame = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final float handle;
    private int mode = NONE;
    private final PointF anchor = new PointF();
    private final PointF last = new PointF();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handle / 12);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
        layoutPicture();
        resetCropFrame();
    }

    /** The size of the cropped picture; the frame takes its proportion. */
    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        resetCropFrame();
    }

    /** The frame keeps the crop size's proportion when resized. */
    public void fixAspectRatio() {
        fixedRatio = true;
    }

    /** The frame back to the largest one of the crop size's proportion, centred. */
    public void resetCropFrame() {
        if (source == null) {
            return;
        }
        float width = source.getWidth();
        float height = source.getHeight();
        if (cropWidth > 0 && cropHeight > 0) {
            float ratio = (float) cropWidth / cropHeight;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        frame.set(0, 0, width, height);
        frame.offset((source.getWidth() - width) / 2, (source.getHeight() - height) / 2);
        invalidate();
    }

    /**
     * The part of the picture under the frame, scaled to the crop size (with a free frame: to the
     * crop height, in the frame's proportion); null without a picture.
     */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        Rect area = new Rect();
        frame.round(area);
        area.intersect(0, 0, source.getWidth(), source.getHeight());
        Bitmap part = Bitmap.createBitmap(source, area.left, area.top, Math.max(1, area.width()),
                Math.max(1, area.height()));
        if (cropWidth <= 0 || cropHeight <= 0) {
            return part;
        }
        int width = fixedRatio ? cropWidth : Math.max(1, Math.round(cropHeight * frame.width() / frame.height()));
        return Bitmap.createScaledBitmap(part, width, cropHeight, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture();
    }

    private void layoutPicture() {
        if (source != null) {
            matrix.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    new RectF(handle / 2, handle / 2, getWidth() - handle / 2, getHeight() - handle / 2),
                    Matrix.ScaleToFit.CENTER);
            matrix.invert(inverse);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        canvas.drawBitmap(source, matrix, null);
        matrix.mapRect(shownFrame, frame);
        canvas.drawRect(0, 0, getWidth(), shownFrame.top, dimPaint);
        canvas.drawRect(0, shownFrame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, shownFrame.top, shownFrame.left, shownFrame.bottom, dimPaint);
        canvas.drawRect(shownFrame.right, shownFrame.top, getWidth(), shownFrame.bottom, dimPaint);
        canvas.drawRect(shownFrame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = startDrag(point[0], point[1], inverse.mapRadius(handle));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    moveFrame(point[0] - last.x, point[1] - last.y);
                } else if (mode == RESIZE) {
                    resizeFrame(point[0], point[1]);
                }
                invalidate();
                break;
            default:
                mode = NONE;
        }
        last.set(point[0], point[1]);
        return true;
    }

    /** A touch near a corner resizes from it (the opposite corner stays), inside the frame moves it. */
    private int startDrag(float x, float y, float reach) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom},
                {frame.right, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                anchor.set(corners[3 - i][0], corners[3 - i][1]);
                return RESIZE;
            }
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(source.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    private void resizeFrame(float x, float y) {
        float min = Math.min(source.getWidth(), source.getHeight()) / 10f;
        // room from the anchor to the picture's edge on the dragged corner's side
        float roomX = x < anchor.x ? anchor.x : source.getWidth() - anchor.x;
        float roomY = y < anchor.y ? anchor.y : source.getHeight() - anchor.y;
        float width = Math.min(roomX, Math.max(min, Math.abs(x - anchor.x)));
        float height = Math.min(roomY, Math.max(min, Math.abs(y - anchor.y)));
        if (fixedRatio && cropWidth > 0 && cropHeight > 0) {
            float ratio = (float) cropWidth / cropHeight;
            height = width / ratio;
            if (height > roomY) {
                height = roomY;
                width = height * ratio;
            }
        }
        float left = x < anchor.x ? anchor.x - width : anchor.x;
        float top = y < anchor.y ? anchor.y - height : anchor.y;
        frame.set(left, top, left + width, top + height);
    }
}
