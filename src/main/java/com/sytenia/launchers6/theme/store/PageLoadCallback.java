package com.sytenia.launchers6.theme.store;

import com.squareup.picasso.Callback;

/**
 * onError() shows the network error. onSuccess() either starts copying an image that was not
 * cached, or marks the page loaded and hides the waiting indicator.
 */
final class PageLoadCallback implements Callback {
	PageLoadCallback(final WallpaperPagerAdapter adapter, final boolean exists,final String path,
					 final PageState pageState) {
		super();
		this.adapter = adapter;
        this.exists = exists;
        this.path = path;
        this.pageState = pageState;
	}

	final WallpaperPagerAdapter adapter;
    private final boolean exists;
    private final String path;
    private final PageState pageState;

	@Override
	public final void onError() {
        this.adapter.activity.showNetworkError();
	}

	@Override
	public final void onSuccess() {
        if (!this.exists) {
            final CopyWallpaperTask task = new CopyWallpaperTask(
                    this.adapter.activity);
            // Copies from the item's image address to the local cache path.
            task.setSourcePath(this.adapter.activity.wallpaperItem.imageUrl);
            task.execute(new String[] { this.path });
            task.setPageState(this.pageState);
        } else {
            // The file is already cached, so the page is ready without a copy.
            this.pageState.loaded = true;;
            this.adapter.activity.showWaiting(false);
        }
	}
}
