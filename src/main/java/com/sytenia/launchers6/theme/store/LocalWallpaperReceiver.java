/*
 * On any broadcast, reloads the local wallpaper list from FileCache into the view and refreshes
 * its grid adapter. It then unregisters whatever receiver the view holds as installReceiver and
 * sets that field to null.
 */
package com.sytenia.launchers6.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.theme.store.storage.FileCache;

final class LocalWallpaperReceiver extends BroadcastReceiver {
	LocalWallpaperReceiver(final WallpaperLocalView view) {
		super();
		this.view = view;
	}

	final WallpaperLocalView view;

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.view.localWallpapers = FileCache.listWallpapers();
		this.view.adapter.notifyDataSetChanged();
		this.view.activity
				.unregisterReceiver(this.view.installReceiver);
		this.view.installReceiver = null;
	}
}
