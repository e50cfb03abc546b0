/*
 * Click handler that asks the wallpaper pager adapter to rebuild its pages. Because
 * getItemPosition returns POSITION_NONE, every page view is recreated.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(final WallpaperViewPagerActivity activity,
			final WallpaperPagerAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
	}

	final WallpaperViewPagerActivity activity;
	private final WallpaperPagerAdapter adapter;

	@Override
	public final void onClick(final View view) {
		this.adapter.notifyDataSetChanged();
	}
}
