/*
 * Feeds the local wallpaper grid. Position 0 is a fixed choose cell, and each later position n
 * shows localWallpapers entry n-1 as a Picasso thumbnail. Cell size is computed once from the
 * screen width, the column count and the density. Wallpaper cells are tagged with their file name
 * minus ".png", which the click and delete handlers read.
 */
package com.sytenia.launchers6.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;

import java.io.File;

final class WallpaperGridAdapter extends BaseAdapter {
	WallpaperGridAdapter(final WallpaperLocalView view) {
		super();
		this.view = view;
		this.columnCount = view.getContext().getResources()
				.getInteger(R.integer.theme_gire_wallpaper_column);
		// The width subtracts a margin of 10 density units on each side of every column. For
		// example, 1080 pixels, 3 columns and density 3 give (1080 - 10*4*3)/3 = 320 wide, and the
		// height is 0.8*320 = 256.
		this.thumbWidth = ((int) ((ScreenInfo.widthPixels - 10 * (1 + this.columnCount)
				* ScreenInfo.density) / this.columnCount));
		this.thumbHeight = ((int) (0.8F * this.thumbWidth));
	}

	int columnCount;
	final WallpaperLocalView view;
	int thumbHeight;
	int thumbWidth;

	@Override
	public final int getCount() {
		// The extra slot is the choose cell, so an empty list still shows one cell.
		return 1 + this.view.localWallpapers.size();
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view;
		// a recycled wallpaper cell is not reused as the choose cell
		if (convertView != null && (position != 0 || convertView.findViewById(R.id.wallpaperitem) == null)) {
			view = convertView;
		} else if (position == 0) {
			view = LayoutInflater.from(this.view.activity).inflate(
					R.layout.play_wallpaper_choose_item, parent, false);
			view.getLayoutParams().height = this.thumbHeight;
		} else {
			view = LayoutInflater.from(this.view.activity).inflate(
					R.layout.play_wallpaper_item, parent, false);
			view.getLayoutParams().height = this.thumbHeight;
		}

		// A reused choose cell at a wallpaper position has no wallpaper image view, so
		// loadThumbnail returns false and a wallpaper cell is inflated in its place. Position 0
		// always returns false and keeps its own view.
		if (!loadThumbnail(view, position)) {
			if (position != 0) {
				view = LayoutInflater.from(this.view.activity).inflate(
						R.layout.play_wallpaper_item, parent, false);
				view.getLayoutParams().height = this.thumbHeight;
				loadThumbnail(view, position);
			}
		}
		return view;
	}

	/**
	 * Returns true only when it has bound a thumbnail and set the tag.
	 */
	private boolean loadThumbnail(final View view,
			final int position) {
		if (position == 0) {
			return false;
		}

		final ImageView wpImageView = (ImageView) view
				.findViewById(R.id.wallpaperitem);
		if (wpImageView == null) {
			return false;
		}

		Picasso.with(this.view.activity)
				.load(Uri.fromFile(new File(this.view.localWallpapers
						.get(position - 1)))).resize(this.thumbWidth, this.thumbHeight)
				.centerCrop().placeholder(this.view.colorDrawable).into(wpImageView);
		final File file = new File(
				this.view.localWallpapers.get(position - 1));
		// "sea.png" becomes the tag "sea", while "sea.jpg" keeps its full name.
		view.setTag(file.getName().replace(".png", ""));
		return true;
	}
}
