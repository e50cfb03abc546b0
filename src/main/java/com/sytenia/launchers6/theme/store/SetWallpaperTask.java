/*
 * Decodes the chosen page's image, applies it as the system wallpaper and closes the viewer. The
 * path is read from the listener's current PageState on a plain worker thread. Low-memory devices
 * get a downsampled decode. Other devices decode at full size and pass the result through
 * FileCache.adjustBitmap, falling back to the downsampled decode if that throws or runs out of
 * memory.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sytenia.launchers6.theme.store.storage.FileCache;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.util.EventLogger;

import java.io.File;
import java.io.IOException;

final class SetWallpaperTask implements Runnable {
	SetWallpaperTask(final SetWallpaperClickListener listener) {
		super();
		this.listener = listener;
	}

	final SetWallpaperClickListener listener;

	/**
	 * The sample size comes from integer ratios. A 3000x2000 image on a 1080x1920 screen gives
	 * 3000/1080 = 2 and 2000/1920 = 1, so it decodes at scale 2.
	 */
	private Bitmap decodeScaledBitmap() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(this.listener.pageState.path, options);
		final int srcWidth = options.outWidth;
		final int srcHeight = options.outHeight;
		int scale = 1;
		if (srcWidth > ScreenInfo.widthPixels
				|| srcHeight > ScreenInfo.heightPixels) {
			scale = Math.max(srcWidth / ScreenInfo.widthPixels, srcHeight
					/ ScreenInfo.heightPixels);
		}

		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(this.listener.pageState.path, options);
	}

	@Override
	public final void run() {
		Bitmap bitmap = null;
		try {
			// Below the fixed totalMemory threshold, the full-size decode is never attempted.
			if (ScreenInfo.totalMemory < 1000000L) {
				bitmap = decodeScaledBitmap();
			} else {
				bitmap = FileCache.adjustBitmap(BitmapFactory
						.decodeFile(this.listener.pageState.path));
			}
		} catch (Exception | OutOfMemoryError exception) {
			// Fall back to a downsampled decode
			try {
				bitmap = decodeScaledBitmap();
			} catch (Exception | OutOfMemoryError ignored) {
			}

		}
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(this.listener.activity);
        // The requested width is twice the screen width, so a 1080x1920 screen asks for 2160x1920.
        wallpaperManager
                .suggestDesiredDimensions(
                        ScreenInfo.widthPixels * 2,
                        ScreenInfo.heightPixels);
		// A null bitmap, left when both decodes fail, skips setting and importing. Only an
		// IOException from these two calls is caught here.
		if (bitmap != null) {
			try {
				wallpaperManager.setBitmap(
                        WallpaperViewPagerActivity.scaleBitmap(bitmap));
                WallpaperCropperActivity.importWallpaper(
                        this.listener.activity,
                        Uri.fromFile(new File(this.listener.pageState.path)), false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The caller gets RESULT_OK with order=finish whether or not setting succeeded.
		Intent intent = new Intent();
		intent.putExtra("order", "finish");
        this.listener.activity.setResult(Activity.RESULT_OK, intent);
        this.listener.activity.finish();
		// The event is logged after finish has been requested, whether or not the wallpaper
		// changed.
		EventLogger.logEvent("KKPlay", "setWallpaper", "label");
	}
}
