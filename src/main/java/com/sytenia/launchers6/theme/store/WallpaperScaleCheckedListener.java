/*
 * Sets the wallpaper cropper's crop size when the scale option changes: static uses the screen
 * size, and scroll uses twice the screen width at the same height.
 */
package com.sytenia.launchers6.theme.store;

import android.widget.RadioGroup;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;

final class WallpaperScaleCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final WallpaperCropperActivity activity;

    WallpaperScaleCheckedListener(WallpaperCropperActivity wallpaperCropperActivity) {
        this.activity = wallpaperCropperActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        boolean screenKnown;
        // Screen metrics are loaded on first use; if either is still not positive after loading,
        // the crop size is left unchanged.
        if (ScreenInfo.widthPixels <= 0 || ScreenInfo.heightPixels <= 0) {
            ScreenInfo.loadDisplayMetrics(this.activity);
            if (ScreenInfo.widthPixels <= 0 || ScreenInfo.heightPixels <= 0) {
                screenKnown = false;
            } else {
                screenKnown = true;
            }
        } else {
            screenKnown = true;
        }
        if (screenKnown) {
            if (checkedId == R.id.static_type) {
                this.activity.cropView.setCropSize(ScreenInfo.widthPixels, ScreenInfo.heightPixels);
            } else if (checkedId == R.id.scroll_type) {
                // A 720 by 1280 screen, for example, gives a 1440 by 1280 crop for scrolling.
                this.activity.cropView.setCropSize(ScreenInfo.widthPixels * 2, ScreenInfo.heightPixels);
            }
        }
    }
}
