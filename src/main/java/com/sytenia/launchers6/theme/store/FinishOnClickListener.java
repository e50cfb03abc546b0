/*
 * Click handler that closes the given wallpaper cropper activity on any click, whatever view was
 * pressed.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    FinishOnClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    private final WallpaperCropperActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
