/*
 * Loads one icon bitmap off the UI thread through AppPicksConfigService.loadIcon, then shows it in
 * the ImageView given to setImageView, which must be called before execute.
 */
package com.so.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;

public final class IconLoadTask extends AsyncTask {
    private ImageView imageView;
    final PicksListAdapter adapter;

    @Override
    protected final Object doInBackground(Object... params) {
        // The caller hands execute a single String[], so the varargs array is that array: URL, id
        // and cache flag.
        String[] args = (String[]) params;
        // Only the exact string "true" turns icon caching on.
        return AppPicksConfigService.loadIcon(args[0], args[1], TextUtils.equals(args[2], "true"));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap icon = (Bitmap)result;

        if (imageView != null) {
            imageView.setImageBitmap(icon);
        }
    }

    public IconLoadTask(PicksListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
