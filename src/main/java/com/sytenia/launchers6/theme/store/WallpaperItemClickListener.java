/*
 * Routes grid taps. getItemId returns the position, so id 0 is the choose cell and asks the local
 * view to pick images. Any other cell opens WallpaperViewPagerActivity with the cell's tag as the
 * "fileName" extra, started for a result with request code 1.
 */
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
	public final void onItemClick(final AdapterView<?> parent,
			final View itemView, final int position, final long id) {
		if (id == 0L) {
			WallpaperLocalView.pickLocalImages(this.view);
			return;
		}
		final Intent intent = new Intent(this.view.activity,
				WallpaperViewPagerActivity.class);
		intent.putExtra("fileName", (String) itemView.getTag());
		this.view.activity.startActivityForResult(intent, 1);
		return;
	}
}
