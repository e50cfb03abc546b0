package com.sytenia.launchers6.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	WallpaperItemClickListener(final WallpaperLocalView view) {
		super();
		this.view = view;
	}

	final WallpaperLocalView view;

	@Override
	public final void onItemClick(final AdapterView<?> argAdapterView,
			final View argView, final int argInt, final long argLong) {
		// Id 0 is the leading choose cell, because the grid adapter uses the position as the id,
		// so it opens the gallery picker instead of a preview.
		if (argLong == 0L) {
			WallpaperLocalView.pickLocalImages(this.view);
			return;
		}
		final Intent localIntent = new Intent(this.view.activity,
				WallpaperViewPagerActivity.class);
		// The tag was set by the grid adapter: the file name with ".png" removed.
		localIntent.putExtra("fileName", (String) argView.getTag());
		this.view.activity.startActivityForResult(localIntent, 1);
		return;
	}
}
