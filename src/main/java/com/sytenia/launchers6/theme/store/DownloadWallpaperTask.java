/*
 * Downloads an online wallpaper's image to a local path, unless a file already exists there, and
 * then decodes it, shrunk to roughly screen size, into the page's ImageView. The background step
 * returns the file path, or the string "Error" on any failure, in which case onPostExecute shows
 * the network error. On success the ImageView's PageState tag gets the path and is marked loaded,
 * the description text is filled in and the waiting indicator is hidden. setImageView must be
 * called before the task completes.
 */
package com.sytenia.launchers6.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.storage.FileCache;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class DownloadWallpaperTask extends AsyncTask<String, Void, String> {
	DownloadWallpaperTask(final WallpaperViewPagerActivity activity) {
		super();
		this.activity = activity;
	}

	final WallpaperViewPagerActivity activity;
	private ImageView imageView;

	@Override
	protected final String doInBackground(final String... paths) {
		// Only the first argument is used; it is the local destination path.
		return downloadIfMissing(paths);
	}

	@Override
	protected final void onPostExecute(final String path) {
		if (path.equals("Error")) {
			this.activity.showNetworkError();
			return;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the image dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		int scale = 1;
		// Integer division picks the sample size. For a 2500x1400 image on a 1080x1920 screen,
		// 2500/1080 = 2 and 1400/1920 = 0, so the image decodes at half size. An image within the
		// screen on both axes keeps a scale of 1.
		if (srcWidth > ScreenInfo.widthPixels
				|| srcHeight > ScreenInfo.heightPixels) {
			scale = Math.max(srcWidth / ScreenInfo.widthPixels, srcHeight
					/ ScreenInfo.heightPixels);
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// If decoding fails, nothing is updated and the waiting indicator stays visible.
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
			final PageState state = (PageState) this.imageView.getTag();
			state.path = path;
			state.loaded = true;
			if (this.activity.wallpaperItem.description != null) {
				TextView description = (TextView) this.activity
						.findViewById(R.id.description);
				description
						.setText(this.activity.wallpaperItem.description);
			}
			this.activity.showWaiting(false);
		}
	}

	public final void setImageView(final ImageView imageView) {
		this.imageView = imageView;
	}

	private String downloadIfMissing(final String... fileNames) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection connection = null;
		// An existing file is reused without any network access. The download address always comes
		// from the activity's wallpaperItem, not from the arguments.
		if (new File(fileNames[0]).exists()) {
			return fileNames[0];
		}

		try {
			final Pair<InputStream, HttpURLConnection> openPair = FileCache
					.openStream(this.activity, Uri.parse(this.activity.wallpaperItem.imageUrl));
			inputStream = openPair.first;
			connection = openPair.second;

			// A missing stream is turned into an exception so that it goes through the same delete
			// and "Error" path.
			if (inputStream == null) {
				throw new Exception();
			}
			outputStream = new FileOutputStream(new File(fileNames[0]));
			byte data[] = new byte[1024];
			int count;
			// The loop ends when read returns -1 at end of stream, and also on a zero-length read.
			while ((count = inputStream.read(data)) > 0) {
				outputStream.write(data, 0, count);
			}

			outputStream.flush();

			return fileNames[0];
		} catch (Exception e) {
			// Any failure falls through and returns "Error"; a partial file is not left behind.
			e.printStackTrace();
			new File(fileNames[0]).delete();
		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(outputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return "Error";
	}
}
