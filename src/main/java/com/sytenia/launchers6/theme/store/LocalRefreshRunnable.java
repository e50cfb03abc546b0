/*
 * Refreshes the given local wallpaper view: it loads the theme list first and then imports the
 * theme wallpapers.
 */
package com.sytenia.launchers6.theme.store;

final class LocalRefreshRunnable implements Runnable {
	LocalRefreshRunnable(final WallpaperLocalView view) {
		super();
		this.view = view;
	}

	final WallpaperLocalView view;

	@Override
	public final void run() {
		WallpaperLocalView.loadThemeList(view);
		WallpaperLocalView.importThemeWallpapers(view);
	}
}
