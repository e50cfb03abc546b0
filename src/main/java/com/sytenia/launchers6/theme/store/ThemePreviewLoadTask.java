/*
 * Fetches one theme preview off the UI thread through ThemeConfigService.loadPreview and sets it
 * as the background of the image view given to setTargetView. execute must be passed a String
 * array holding the preview URL followed by the package name.
 */
package com.sytenia.launchers6.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sytenia.launchers6.theme.store.config.ThemeConfigService;

public final class ThemePreviewLoadTask extends AsyncTask {

    final ThemeListAdapter adapter;

    private ImageView targetView;

    public ThemePreviewLoadTask(ThemeListAdapter themeListAdapter) {
        this.adapter = themeListAdapter;
    }

    public final void setTargetView(ImageView imageView) {
        this.targetView = imageView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        return ThemeConfigService.loadPreview(args[0], args[1]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // Without a target view the fetched bitmap is dropped.
        if (this.targetView != null) {
            this.targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}
