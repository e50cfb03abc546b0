/*
 * Applies the bitmap cropped in the owner's activity as the system wallpaper. It first suggests
 * wallpaper dimensions from the checked crop type, then scales and sets the bitmap and imports the
 * source image. Finally it returns an "order"="finish" result and closes the activity.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.util.EventLogger;

import java.io.IOException;

final class CropWallpaperTask implements Runnable {
    CropWallpaperTask(WallpaperCropperClickListener owner) {
        this.owner = owner;
    }
    
    private final WallpaperCropperClickListener owner;

    @Override
    public final void run() {
        try {
            Bitmap bitmap = this.owner.activity.cropView.getCroppedBitmap();
            // The static type asks for exactly one screen. The scroll type asks for twice the
            // screen width so the wallpaper can pan, e.g. 1080 by 1920 becomes 2160 by 1920. If
            // neither button is checked, no size is suggested.
            switch (this.owner.activity.cropType.getCheckedRadioButtonId()) {
                case R.id.static_type: {
                    this.owner.activity.wallpaperManager.suggestDesiredDimensions(ScreenInfo.widthPixels,
                            ScreenInfo.heightPixels);
                    break;
                }

                case R.id.scroll_type: {
                    this.owner.activity.wallpaperManager.suggestDesiredDimensions(ScreenInfo.widthPixels * 2,
                            ScreenInfo.heightPixels);
                    break;
                }
            }
            
            bitmap = WallpaperCropperActivity.scaleBitmap(bitmap);

            this.owner.activity.wallpaperManager.setBitmap(bitmap);
            // Runs only after setBitmap succeeded, because an IOException jumps straight to the
            // catch.
            WallpaperCropperActivity.importWallpaper(this.owner.activity, this.owner.activity.imageUri, false);

            Intent data = new Intent();
            data.putExtra("order", "finish");
            // On IOException this is skipped, so the activity stays open with no result.
            this.owner.activity.setResult(Activity.RESULT_OK, data);
            this.owner.activity.finish();
            EventLogger.logEvent("KKPlay", "cropWallpaper", "label");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
