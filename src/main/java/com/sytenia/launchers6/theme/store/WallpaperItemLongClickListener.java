/*
 * A long press on a wallpaper cell opens a dialog whose delete button runs
 * WallpaperDeleteClickListener for that cell; the choose cell, id 0, is ignored. Both cases return
 * true, which consumes the long press so no ordinary item click follows.
 */
package com.sytenia.launchers6.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	WallpaperItemLongClickListener(final WallpaperLocalView view) {
		super();
		this.view = view;
	}

	final WallpaperLocalView view;

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			final View itemView, final int position, final long id) {
		if (id == 0) {
			return true;
		}
		final AlertDialog dialog = new AlertDialog.Builder(this.view.activity)
				.create();
		dialog.setTitle("deletewallpaper");
		dialog.setButton("delete",
				new WallpaperDeleteClickListener(this, itemView,
						dialog));
		dialog.show();
		return true;
	}
}
