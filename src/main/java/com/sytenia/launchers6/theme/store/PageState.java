/*
 * Holds one pager page's image file path and whether that image has loaded.
 */
package com.sytenia.launchers6.theme.store;

final class PageState {
	PageState(WallpaperViewPagerActivity activity) {
		this.activity = activity;
		path = null;
		loaded = false;
	}
	final WallpaperViewPagerActivity activity;
	public String path;
	public boolean loaded;
}
