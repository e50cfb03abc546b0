package com.sytenia.launchers6;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Builds a state list from the ImageView's current drawable: the plain image plus copies tinted
 * for pressed or focused and for the hotword state. One Canvas is reused for every render.
 */
public final class PressedStateDrawer {
    private final Canvas mCanvas = new Canvas();

    private int mPressedColor;
    private int mFocusedColor;

    private boolean mInProgress;

    public PressedStateDrawer(Context context) {
        Resources res = context.getResources();
        mPressedColor = res.getColor(android.R.color.holo_blue_light);
        mFocusedColor = res.getColor(android.R.color.holo_green_light);
    }

    /**
     * Applies a state drawable on the same drawable as the imageview with an added blue tint when
     * the view is pressed or focused.
     *
     * @param view the view to apply the {@link StateListDrawable} on.
     */
    final void applyStateDrawable(ImageView view) {
        // The flag blocks re-entry until reset() is called, so a second call before then leaves
        // the view unchanged.
        if (mInProgress || view == null) {
            return;
        }
        mInProgress = true;
        Canvas c = mCanvas;
        // capture the current drawable of the view
        Drawable oldDrawable = view.getDrawable();
        // The drawable must report a positive intrinsic width and height, because createBitmap
        // rejects a zero or negative size.
        Bitmap normalBitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(),
                oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        c.setBitmap(normalBitmap);
        c.save();
        oldDrawable.draw(c);
        c.restore();
        // Detaching the bitmap lets renderTinted point the shared canvas at its own bitmaps.
        c.setBitmap(null);

        // render 2 tinted bitmaps (pressed color and hotword color),
        // see renderTinted()
        Bitmap pressedBitmap = renderTinted(view, c, mPressedColor);
        Bitmap hotwordOnBitmap = renderTinted(view, c, mFocusedColor);

        BitmapDrawableWrapper normalDrawable = new BitmapDrawableWrapper(normalBitmap);
        BitmapDrawableWrapper pressedDrawable = new BitmapDrawableWrapper(pressedBitmap);
        BitmapDrawableWrapper hotwordOnDrawable = new BitmapDrawableWrapper(hotwordOnBitmap);

        // combine the bitmap to a new StateListDrawable
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so pressed and focused win over the
        // hotword state. The empty state set must stay last as the fallback.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{R.attr.stateHotwordOn}, hotwordOnDrawable);
        drawable.addState(new int[] {}, normalDrawable);
        view.setImageDrawable(drawable);
    }

    /**
     * Clears the in-progress flag and invalidates the view.
     */
    final void reset(ImageView view) {
        // The state list drawable stays on the view; only the re-entry guard is cleared.
        mInProgress = false;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Renders the image in the provided ImageView in a tinted form using the given color.
     * The resulting bitmap has the same size as the original and is transparent everywhere
     * except for the non-zero alpha pixels of the drawable, which are colored with the
     * provided color.
     *
     * @param view the view operate on.
     * @param c the canvas to draw the original drawable in view.
     * @param color the color to apply.
     * @return a new bitmap which is rendered in provided tint color.
     */
    private static Bitmap renderTinted(ImageView view, Canvas c, int color) {
        Drawable oldDrawable = view.getDrawable();
        Bitmap tintedBitmap = Bitmap.createBitmap(oldDrawable.getIntrinsicWidth(),
                oldDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        c.setBitmap(tintedBitmap);
        c.save();
        oldDrawable.draw(c);
        c.restore();
        // SRC_IN keeps the drawn alpha and replaces the colour, so only pixels the drawable
        // covered take the tint, at their original alpha.
        c.drawColor(color, PorterDuff.Mode.SRC_IN);
        // Cleanup
        c.setBitmap(null);
        return tintedBitmap;
    }
}
