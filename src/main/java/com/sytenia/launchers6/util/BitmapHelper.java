/*
 * Decodes pictures from files or drawable resources into bitmaps, either at full size or reduced
 * by a power-of-two sample, and turns icon pictures into a square ARGB_8888 form. The sampled
 * decoders read the picture's bounds first, let sampleSize pick the reduction, then decode again.
 * decodeBitmap with resources adds an exact scale on top of that. The short overloads only
 * forward.
 */
package com.sytenia.launchers6.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmap decoding for icons and previews. Every method gives null when the source cannot be
 * decoded; an OutOfMemoryError is left to the caller.
 */
public final class BitmapHelper {
    /**
     * Full-size decode. A path that is null, missing or a folder gives null before any decoding is
     * tried.
     */
    public static Bitmap decodeFile(String path) {
        if (!isFile(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    /**
     * Decodes at the largest power-of-two reduction that still keeps both sides at least
     * reqWidth x reqHeight, e.g. a 1000 x 1000 file asked for 200 x 200 is read at 1/4.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (!isFile(path)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, so no pixels are allocated before
            // the sample size is known.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Bounds that are not positive mean the picture could not be read, so null is returned
            // without a second pass.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            // This must be reset, or the second pass would again return no bitmap.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * As decodeSampledBitmap, for a drawable of resources (possibly another package's).
     */
    public static Bitmap decodeResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        if (resources == null || resId == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes the drawable and scales it to exactly width x height (icons are decoded square).
     */
    public static Bitmap decodeBitmap(Resources resources, int resId, int width, int height) {
        Bitmap bitmap = decodeResource(resources, resId, width, height);
        // Sampling leaves the bitmap only at least the asked size. A 600 x 600 source asked for
        // 128 x 128 is read at 1/4 as 150 x 150 and then scaled down. An exact match is returned
        // with no copy.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        // Both sides are scaled independently, so a source whose sides are not in the asked ratio
        // is stretched.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * An icon picture as the icon database keeps it: square, cut from the centre of a picture
     * that is not, in ARGB_8888. Null for a null, recycled or empty bitmap.
     */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // E.g. 120 x 80 gives side 80 and a crop starting at x 20, y 0. An odd difference rounds
        // the offset down.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (bitmap.getWidth() != side || bitmap.getHeight() != side) {
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            // Other configs, such as RGB_565, are copied to ARGB_8888, and the copy is not
            // mutable.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }

    private static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The size doubles while halving again keeps both sides at or above the request. 800 x 600
        // asked for 100 x 100 goes to 2 (400 x 300), then 4 (200 x 150), then stops since 75 <
        // 100, giving 4. A zero or negative request means no reduction.
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
