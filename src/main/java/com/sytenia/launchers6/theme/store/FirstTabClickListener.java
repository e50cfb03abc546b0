/*
 * Switches the wallpaper tab activity to its first tab, index 0, when the attached view is
 * clicked.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {

	final WallpaperTabActivity activity;

	FirstTabClickListener(final WallpaperTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectTab(0);
	}
}
