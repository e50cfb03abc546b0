package com.sytenia.launchers6;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

/**
 * Icon bitmaps at the launcher's icon size, and starting pickers for a result.
 */
public final class IconUtils {
    private static final String TAG = "IconUtils";

    /**
     * Draws the icon into a transparent square of R.dimen.app_icon_size, scaled to fit with its
     * aspect kept and centred; an icon without an intrinsic size fills the square.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = (int) context.getResources().getDimension(R.dimen.app_icon_size);
        int width = size;
        int height = size;
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        if (sourceWidth > 0 && sourceHeight > 0) {
            float ratio = (float) sourceWidth / sourceHeight;
            if (sourceWidth > sourceHeight) {
                height = (int) (width / ratio);
            } else if (sourceHeight > sourceWidth) {
                width = (int) (height * ratio);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        Rect oldBounds = new Rect(icon.getBounds());
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(canvas);
        icon.setBounds(oldBounds);
        canvas.setBitmap(null);
        return bitmap;
    }

    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        return createIconBitmap(new BitmapDrawable(context.getResources(), icon), context);
    }

    public static Bitmap createIconBitmap(Context context, Bitmap icon) {
        return createIconBitmap(icon, context);
    }

    /**
     * When no app handles the intent, or the app refuses to be started, a toast says so instead
     * of the exception reaching the caller.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Not allowed to start " + intent, e);
        }
    }
}
