/*
 * Starts setting the current pager page's image as the wallpaper. The page state comes from the
 * local file list or from the online page's tag, as in the crop handler. Only a loaded page shows
 * the waiting indicator and starts SetWallpaperTask on a new thread, and that task reads pageState
 * from this listener.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {
	SetWallpaperClickListener(final WallpaperViewPagerActivity activity) {
		super();
		this.activity = activity;
	}

	PageState pageState;
	final WallpaperViewPagerActivity activity;

	@Override
	public final void onClick(final View view) {
		final int position = this.activity.pager.getCurrentItem();
		if (!this.activity.fromOnline) {
			this.pageState = new PageState(this.activity);
			this.pageState.loaded = true;
			this.pageState.path = this.activity.wallpaperFiles
					.get(position);
		} else {
			this.pageState = ((PageState) this.activity.pager.getChildAt(
					position).getTag());
		}
		if (this.pageState.loaded) {
			this.activity.showWaiting(true);
			new Thread(new SetWallpaperTask(this)).start();
		}
	}
}
