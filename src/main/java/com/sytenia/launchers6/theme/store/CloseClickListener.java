/*
 * Click handler that finishes the given wallpaper viewer activity, closing that screen whenever
 * the attached view is clicked.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	CloseClickListener(final WallpaperViewPagerActivity activity) {
		super();
		this.activity = activity;
	}

	final WallpaperViewPagerActivity activity;

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
	}
}
