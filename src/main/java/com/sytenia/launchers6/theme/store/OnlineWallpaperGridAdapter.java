/*
 * Shows wallpaper thumbnails in a grid whose cell size comes from the screen width and a
 * configured column count. For each row, getView takes the image from bitmapCache, then from the
 * item's local file through loadBitmap, then starts a ThumbnailLoadTask for the url, and falls
 * back to a placeholder. The running task is kept in the ImageView's tag, so a recycled row can
 * cancel it. The item list is the caller's own, not a copy, and release empties it.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.theme.store.model.WallpaperItem;
import com.sytenia.launchers6.theme.store.storage.FileCache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class OnlineWallpaperGridAdapter extends BaseAdapter {
    public static final String[] PREVIEW_NAMES = new String[]{
        "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };
    
    Context context;
    protected LayoutInflater inflater;
    private int columns;
    private int itemHeight;
    private int itemWidth;
    private List items;
    /**
     * Maps an item's thumbnailUrl to its decoded Bitmap; getView consults it before touching the
     * file system or network.
     */
    private HashMap bitmapCache;

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public OnlineWallpaperGridAdapter(Context context, List items) {
        this.context = context;
        bitmapCache = new HashMap();
        this.items = items;
        // Must be positive, as the width below divides by it.
        this.columns = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Screen width minus (columns + 1) gaps of 10dp, split evenly. With 1080px, density 3 and
        // 3 columns: (1080 - 120) / 3 = 320, and the height is 256.
        this.itemWidth = (int) ((ScreenInfo.widthPixels - (this.columns + 1) * 10 * ScreenInfo.density) / this.columns);
        this.itemHeight = (int) (this.itemWidth * 0.8f);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.play_wallpaper_item, parent, false);
            // Only newly inflated rows get the height; recycled rows already carry it.
            view.getLayoutParams().height = this.itemHeight;
        }
        
        // The cast assumes every element is a WallpaperItem.
        WallpaperItem wallpaperItem = (WallpaperItem) this.items.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.wallpaperitem);
        
        try {
            // A hit skips both the file and the network, but the cancel below still runs.
            Bitmap bitmap = (Bitmap) bitmapCache.get(wallpaperItem.thumbnailUrl);
            // A recycled ImageView may still hold the load task of an earlier item. Cancel and
            // detach it so its result cannot land in this row.
            ThumbnailLoadTask loadTask = (ThumbnailLoadTask) imageView.getTag();
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask.setImageView(null);
                // The placeholder replaces whatever the cancelled task's earlier item showed.
                imageView.setImageResource(R.drawable.ic_images);
            }
            
            if (bitmap == null) {
                // A local file is tried first, then a download by url, and otherwise a
                // placeholder.
                if (FileCache.fileExists(wallpaperItem.localPath)) {
                    try {
                        // loadBitmap also caches the result; it returns null and deletes the file
                        // when the file does not decode.
                        bitmap = loadBitmap(position, wallpaperItem.localPath);
                        if (bitmap == null)
                            imageView.setImageResource(R.drawable.ic_images);
                        else
                            imageView.setImageBitmap(bitmap);
                    } catch (OutOfMemoryError e) {
                        // Running out of memory on one thumbnail leaves a placeholder rather than
                        // ending the whole row; the collector is asked to free memory first.
                        System.gc();
                        imageView.setBackgroundResource(R.drawable.ic_images);
                    }
                } else if (wallpaperItem.thumbnailUrl != null) {
                    imageView.setImageResource(R.drawable.ic_images);
                    loadTask = new ThumbnailLoadTask(this);
                    loadTask.setImageView(imageView);
                    loadTask.execute(new String[] {wallpaperItem.thumbnailUrl});
                    // Kept on the ImageView so the next reuse of this row can cancel the task.
                    imageView.setTag(loadTask);
                } else
                    imageView.setBackgroundResource(R.drawable.ic_images);
                
            } else
                imageView.setImageBitmap(bitmap);
            
        } catch (OutOfMemoryError e) {
            // Covers failures anywhere above, including the casts of the tag and the item, by
            // showing the placeholder.
            System.gc();
            imageView.setBackgroundResource(R.drawable.ic_images);
        } catch (Exception e) {
            imageView.setBackgroundResource(R.drawable.ic_images);
        }
        
        // The row view's tag holds the item, while the ImageView's tag holds the task.
        view.setTag(wallpaperItem);
        return view;
    }

    /**
     * After release, items is null. getCount returns 0, and getItem or getView must not be called.
     */
    public final void release() {
        this.inflater = null;
        // Every item is reset before the list is emptied, and the list is the caller's own, so the
        // caller sees it empty too.
        Iterator it = this.items.iterator();
        while (it.hasNext())
            ((WallpaperItem) it.next()).reset(); // recycle data
        
        this.items.clear();
        this.items = null;
    }
    
    /**
     * The cache is keyed by the item's thumbnailUrl, not the file path, so a downloaded url and
     * its local file share one entry.
     */
    private Bitmap loadBitmap(int position, String path) {
        // position must index items, since the key is read from the item there.
        String key = ((WallpaperItem) items.get(position)).thumbnailUrl;
        
        Bitmap bitmap = (Bitmap) bitmapCache.get(key);
        if (bitmap == null) {
            // Full-size decode; no sampling is applied to the thumbnail file.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                // Undecodable file: drop it so it is fetched again
                try {
                    // Deletion failures are ignored; null is then returned and not cached, so the
                    // next getView tries again.
                    new File(path).delete();
                } catch (Exception e) {
                }
                bitmap = null;
            } else
                bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }
}
