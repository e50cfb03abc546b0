/*
 * Opens the crop screen for the image on the current pager page. In local mode it builds a fresh,
 * already loaded PageState from the file list. In online mode it reads the PageState tagged on the
 * pager child, and the click does nothing until that page has loaded.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class CropClickListener implements View.OnClickListener {
	CropClickListener(final WallpaperViewPagerActivity activity) {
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
		if ((this.pageState == null) || (!this.pageState.loaded)) {
			return;
		}
		final Intent intent = new Intent(this.activity,
				WallpaperCropperActivity.class);
		intent.setData(Uri.fromFile(new File(this.pageState.path)));
		this.activity.startActivityForResult(intent, 1);
	}
}
