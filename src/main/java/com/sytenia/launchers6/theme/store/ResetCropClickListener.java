/*
 * Click handler for a WallpaperCropperActivity that reads the activity's cropView and bitmap only
 * when clicked, so it uses whatever bitmap the activity holds at that moment.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class ResetCropClickListener implements View.OnClickListener {
    ResetCropClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    private final WallpaperCropperActivity activity;

    @Override
    public final void onClick(View view) {
        // Puts the activity's held bitmap back into the crop view as its source.
        this.activity.cropView.setSourceBitmap(this.activity.bitmap);
    }
}
