/*
 * Switches the wallpaper tab activity to its second tab, index 1, when the attached view is
 * clicked.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {

	final WallpaperTabActivity activity;

	SecondTabClickListener(final WallpaperTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectTab(1);
	}
}
