/*
 * Loads the picture named by the launching intent's data URI into a CropImageView and wires the
 * set, back, reset and scale-type controls to listeners that hold this activity. FileCache turns
 * the URI into a file path. The picture is decoded at a smaller size when ScreenInfo reports low
 * total memory, and the crop size is twice the screen width by the screen height. The static
 * helpers serve other screens: scaleBitmap fits a bitmap to the screen height, and importWallpaper
 * copies a picked file into the wallpaper store.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.c.a.b;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.theme.store.storage.FileCache;
import com.so.cropper.CropImageView;

public class WallpaperCropperActivity extends Activity {
	CropImageView cropView;
	Uri imageUri;
	Bitmap bitmap = null;
	private String imagePath;
	WallpaperManager wallpaperManager;
	RadioGroup cropType;

	private RadioGroup.OnCheckedChangeListener onCheckedListener = new WallpaperScaleCheckedListener(
			this);

	private View.OnClickListener wallpaperSet = new WallpaperCropperClickListener(this);
	private View.OnClickListener onBack = new FinishOnClickListener(this);
	private View.OnClickListener fresh = new ResetCropClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.play_wallpaper_cropper_activity);
		wallpaperManager = WallpaperManager.getInstance(this);
		cropView = (CropImageView) findViewById(R.id.CropImageView);
		ImageView back = (ImageView) findViewById(R.id.back);
		ImageView fresh = (ImageView) findViewById(R.id.fresh);
		
		try {
			imageUri = getIntent().getData();
			imagePath = FileCache.getFilePath(this, imageUri);
			// Decode at a reduced sample size when total memory is low
			if (ScreenInfo.totalMemory < 1000000L) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Only the image bounds are read here, so outWidth and outHeight are filled
				// without allocating pixels.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, opt);
				int imgWidth = opt.outWidth;
				int imgHeight = opt.outHeight;
				if (imgWidth > ScreenInfo.widthPixels
						|| imgHeight > ScreenInfo.heightPixels) {
					// Integer division: a 3000 by 4000 image on a 1080 by 1920 screen gives ratios
					// 2 and 2, so the larger, 2, halves each side.
					int widthRatio = imgWidth / ScreenInfo.widthPixels;
					int heightRatio = imgHeight / ScreenInfo.heightPixels;
					opt.inSampleSize = Math.max(widthRatio, heightRatio);
				}
				opt.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imagePath, opt);
			} else {
				bitmap = BitmapFactory.decodeFile(imagePath);
			}

		} catch (Exception e) {
			finish();
		}
		cropView.setSourceBitmap(bitmap);
		cropView.fixAspectRatio();
		// On a 1080 by 1920 screen the crop size becomes 2160 by 1920.
		cropView.setCropSize(ScreenInfo.widthPixels * 2, ScreenInfo.heightPixels);
		cropView.resetCropFrame();
		cropType = (RadioGroup) findViewById(R.id.croppertype);
		cropType.setOnCheckedChangeListener(onCheckedListener);
		((Button) findViewById(R.id.wallpaperset)).setOnClickListener(wallpaperSet);
		back.setOnClickListener(onBack);
		fresh.setOnClickListener(this.fresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
		b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		b.a(this);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The factor maps the bitmap height onto the screen height and is applied to both sides:
		// 2160 by 3840 on a 1920-high screen gives 2 and a 1080 by 1920 result.
		float scale = ((float) bitmap.getHeight()) * 1.0f
				/ (float) ScreenInfo.heightPixels;
		return Bitmap.createScaledBitmap(bitmap,
				(int) ((float) bitmap.getWidth() / scale),
				(int) ((float) bitmap.getHeight() / scale), false);
	}

	/**
	 * Returns true only when the URI resolves to a path and the store does not hold the picture of
	 * that name yet: its jpg for a thumbnail (a theme's wallpaper), its png otherwise.
	 */
	public static boolean importWallpaper(Context context, Uri uri,
			boolean isThumbnail) {
		if (uri != null) {
			String path = FileCache.getFilePath(context, uri);
			if (path != null) {
				// Both names keep the leading "/" from lastIndexOf; a name without an extension is
				// kept whole.
				String name = path.substring(path.lastIndexOf("/"),
						path.lastIndexOf(".") > path.lastIndexOf("/") + 1 ? path.lastIndexOf(".") : path.length());
				String pixNameString = path.substring(path.lastIndexOf("/"));
				if ((isThumbnail && !FileCache.isJpgName(pixNameString))
						|| (!isThumbnail && !FileCache
								.isPngName(pixNameString))) {
					// Example: /sdcard/Pictures/sea.jpg is copied under /sea.jpg and its bitmap is
					// saved as /sea.png.
					Bitmap cropperbitmap = FileCache
							.loadBitmap(path);
					FileCache.copyToCache(context, uri, pixNameString,
							isThumbnail);
					FileCache.saveBitmap(cropperbitmap, name + ".png",
							isThumbnail);
					return true;
				}
			}
		}
		return false;
	}
}
