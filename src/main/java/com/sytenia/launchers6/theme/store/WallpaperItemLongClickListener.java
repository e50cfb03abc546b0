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
	public final boolean onItemLongClick(final AdapterView<?> argAdapterView,
			final View argView, final int argInt, final long argLong) {
		// The choose cell at id 0 cannot be deleted. Returning true still consumes the long press,
		// so no click follows.
		if (argLong == 0) {
			return true;
		}
		final AlertDialog localAlertDialog = new AlertDialog.Builder(this.view.activity)
				.create();
		localAlertDialog.setTitle("deletewallpaper");
		localAlertDialog.setButton("delete",
				new WallpaperDeleteClickListener(this, argView,
						localAlertDialog));
		localAlertDialog.show();
		return true;
	}
}
