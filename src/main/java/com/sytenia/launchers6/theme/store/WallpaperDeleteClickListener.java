/*
 * Handles the delete button of a local wallpaper's long-press dialog. The cell's tag is taken as a
 * base name, so a tag "sea" asks FileCache to delete "sea.jpg" and "sea.png". The view's list is
 * then reloaded, its grid refreshed and the dialog cancelled.
 */
package com.sytenia.launchers6.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sytenia.launchers6.theme.store.storage.FileCache;

final class WallpaperDeleteClickListener implements
		DialogInterface.OnClickListener {
	WallpaperDeleteClickListener(final WallpaperItemLongClickListener listener,
			final View itemView, final AlertDialog dialog) {
		super();
		this.adapterListener = listener;
		this.itemView = itemView;
		this.dialog = dialog;
	}

	final WallpaperItemLongClickListener adapterListener;
	private final View itemView;
	private final AlertDialog dialog;

	@Override
	public final void onClick(final DialogInterface dialogInterface,
			final int which) {
		final String name = this.itemView.getTag().toString();
		FileCache.deleteJpg(name + ".jpg");
		FileCache.deletePng(name + ".png");
		this.adapterListener.view.localWallpapers = FileCache.listWallpapers();
		this.adapterListener.view.adapter.notifyDataSetChanged();
		this.dialog.cancel();
	}
}
