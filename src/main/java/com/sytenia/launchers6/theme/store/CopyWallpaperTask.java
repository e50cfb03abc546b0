/*
 * Copies a wallpaper file on a background thread through FileCache.copyWallpaper, then on the UI
 * thread marks the given page state loaded and hides the waiting indicator. The page state and
 * source path must be set before the task completes.
 */
package com.sytenia.launchers6.theme.store;

import android.os.AsyncTask;

import com.sytenia.launchers6.theme.store.storage.FileCache;

final class CopyWallpaperTask extends AsyncTask<String, Void, Void> {

    private PageState pageState = null;
    private String sourcePath = null;
    final WallpaperViewPagerActivity activity;

    @Override
    protected final Void doInBackground(final String... paths) {
        // Only the first argument is used, as the copy destination; the source comes from
        // setSourcePath.
        FileCache.copyWallpaper(this.activity, this.sourcePath, paths[0]);
        return null;
    }

    CopyWallpaperTask(final WallpaperViewPagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        this.pageState.loaded = true;
        this.activity.showWaiting(false);
    }

    public final void setPageState(final PageState state) {
        this.pageState = state;
    }

    public final void setSourcePath(final String path) {
        this.sourcePath = path;
    }
}
