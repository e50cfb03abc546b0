/*
 * Supplies the viewer's pages as zoomable PhotoViews, each tagged with a fresh PageState that the
 * crop and set-wallpaper handlers read. Online mode has one page for the activity's wallpaperItem.
 * That page loads from the local cache path if a file exists there, otherwise from its address
 * through Picasso with PageLoadCallback; on low-memory devices DownloadWallpaperTask fetches it
 * instead. Local mode shows one wallpaperFiles entry per page and marks it loaded at once.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.storage.FileCache;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.so.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

final class WallpaperPagerAdapter extends PagerAdapter {
    WallpaperPagerAdapter(final WallpaperViewPagerActivity activity) {
        super();
        this.activity = activity;
    }

    final WallpaperViewPagerActivity activity;

    @Override
    public final int getCount() {
        // Online mode always has exactly one page, whatever the file list holds. In local mode a
        // null list gives zero pages.
        if (this.activity.fromOnline) {
            return 1;
        }
        if (this.activity.wallpaperFiles == null) {
            return 0;
        }
        return this.activity.wallpaperFiles.size();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container,
                                        final int position) {
        Context context = null;
        if (container != null) {
            context = container.getContext();
        }
        if (context == null) {
            context = this.activity;
        }
        final PhotoView imageView = new PhotoView(context);
        final PageState state = new PageState(this.activity);
        imageView.setTag(state);
        if (this.activity.fromOnline) {
            final Uri uri = Uri.parse(this.activity.wallpaperItem.imageUrl);
            final String localPath = FileCache.toLocalPath(uri);
            // On low-memory devices the stored preview is shown at once, and the full image is
            // then downloaded to the cache path. The download task fills in the PageState.
            if (ScreenInfo.totalMemory < 1000000L) {
                imageView.setImageBitmap(BitmapFactory
                        .decodeFile(this.activity.wallpaperItem.localPath));
                final DownloadWallpaperTask task = new DownloadWallpaperTask(
                        this.activity);
                task.setImageView(imageView);
                task.execute(new String[]{localPath});
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;

            }

            Uri targetUri;
            // The exists flag picks the image source and is passed to the callback. A cached file
            // is loaded directly, and the callback only marks the page loaded. Otherwise the
            // address is loaded, and the callback copies the image to localPath.
            final boolean exists = new File(localPath).exists();
            if (exists) {
                targetUri = Uri.fromFile(new File(localPath));
            } else {
                targetUri = uri;
            }
            // The path is known now, but loaded stays false until the callback finishes, so crop
            // and set clicks do nothing in the meantime.
            state.path = localPath;
            // The preview file becomes the placeholder; if it cannot be decoded, createFromPath
            // yields null and no placeholder is used.
            final Drawable placeholder = BitmapDrawable
                    .createFromPath(this.activity.wallpaperItem.localPath);
            if (this.activity.wallpaperItem.description != null) {
                final TextView descriptionTv = (TextView) this.activity
                        .findViewById(R.id.description);
                descriptionTv.setText(this.activity.wallpaperItem.description);
            }
            final RequestCreator request = Picasso
                    .with(container.getContext()).load(targetUri);
            if (placeholder != null) {
                request.placeholder(placeholder);
            } else {
                request.noPlaceholder();
            }
            request.into(imageView, new PageLoadCallback(this,
                    exists, localPath, state));
        } else {
            state.path = this.activity.wallpaperFiles.get(position);
            // Local files are already on disk, so the page counts as loaded straight away.
            state.loaded = true;
            if (ScreenInfo.totalMemory < 1000000L) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(state.path, options);
                int srcWidth = options.outWidth;
                int srcHeight = options.outHeight;
                int scale = 1;
                // Integer division sets the sample size. A 2500x1400 image on a 1080x1920 screen
                // gives 2500/1080 = 2 and 1400/1920 = 0, so it decodes at half size.
                if (srcWidth > ScreenInfo.widthPixels
                        || srcHeight > ScreenInfo.heightPixels) {
                    scale = Math.max(srcWidth / ScreenInfo.widthPixels, srcHeight
                            / ScreenInfo.heightPixels);
                }

                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeFile(state.path, options);
                imageView.setImageBitmap(bitmap);
            } else {
                Picasso.with(container.getContext())
                        .load(Uri.fromFile(new File(state.path))).noPlaceholder().into(imageView);
            }
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and recreate all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position,
                                  final Object object) {
        container.removeView((View) object);
    }
}
