/*
 * Loads a bitmap from a URL string in the background using the adapter's context. Back on the UI
 * thread, it shows the bitmap in the view given to setImageView, if that view still exists.
 */
package com.sytenia.launchers6.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sytenia.launchers6.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask {
    final OnlineWallpaperGridAdapter adapter;
    /**
     * Held weakly so a pending load does not keep the view alive; when it is null, the loaded
     * bitmap is dropped.
     */
    private WeakReference imageRef;

    @Override
    protected final Object doInBackground(Object... params) {
        // params[0] is the url string. This runs off the UI thread.
        return WpaperConfigService.loadBitmap(this.adapter.context, Uri.parse((String) params[0]));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (this.imageRef != null && this.imageRef.get() != null)
            ((ImageView) this.imageRef.get()).setImageBitmap(bitmap);
    }

    public ThumbnailLoadTask(OnlineWallpaperGridAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setImageView(ImageView imageView) {
        if (imageView == null)
            this.imageRef = null;
        else
            this.imageRef = new WeakReference(imageView);
    }
}
