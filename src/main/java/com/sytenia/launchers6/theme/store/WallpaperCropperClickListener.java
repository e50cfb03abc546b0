/*
 * On click, shows the activity's waiting view, then starts the crop on a new thread by running a
 * CropWallpaperTask that is given this listener.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

import com.sytenia.launchers6.R;

final class WallpaperCropperClickListener implements View.OnClickListener {

    final WallpaperCropperActivity activity;

    WallpaperCropperClickListener(WallpaperCropperActivity wallpaperCropperActivity) {
        this.activity = wallpaperCropperActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
        new Thread(new CropWallpaperTask(this)).start();
    }
}
