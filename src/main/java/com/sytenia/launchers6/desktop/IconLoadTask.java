/*
 * Loads a row of icons from another package's drawable resources on a background thread, then sets
 * them into the row's ImageViews on the UI thread. The constructor resolves itemView.appResources
 * once for the package. doInBackground blocks on itemView.lock while itemView.paused is set, then
 * takes each icon from itemView.iconCache or decodes it. onPostExecute pairs imageViews entry i
 * with iconNames entry i. The cache, lock and resources live on the item view, so every task for
 * that view shares them.
 */
package com.sytenia.launchers6.desktop;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.BitmapHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

final class IconLoadTask extends AsyncTask {

  final IconSingleListItemView itemView;
  int index;
  /**
   * Holds WeakReference<ImageView> entries, matched by position to iconNames.
   */
  ArrayList imageViews;
  String packageName;
  ArrayList iconNames;

  @Override
  protected final Object doInBackground(Object... params) {
    return loadIcons();
  }

  @Override
  protected final void onPostExecute(Object result) {
    HashMap bitmaps = (HashMap) result;
    // A cancelled task discards its result, so no view is touched.
    if (isCancelled()) {
      bitmaps = null;
    }
    // A null result, whether from a cancel or a failed icon, leaves every view as it was.
    if ((bitmaps != null) && (imageViews != null)) {
      for (int i = 0; i < imageViews.size(); i++) {
        WeakReference<ImageView> imgViewRef = (WeakReference<ImageView>) imageViews.get(i);
        if ((imgViewRef == null) || (imgViewRef.get() == null)) {
          continue;
        }
        ImageView imgView = imgViewRef.get();

        Bitmap bitmap;

        // A view past the end of iconNames gets no bitmap and is cleared below.
        if (i < iconNames.size()) {
          bitmap = (Bitmap) bitmaps.get(iconNames.get(i));
        } else {
          bitmap = null;
        }
        // A view with no bitmap is disabled, loses its click listener and shows nothing.
        if ((imgView == null) || (bitmap == null)) {
          imgView.setEnabled(false);
          imgView.setOnClickListener(null);
          imgView.setImageBitmap(null);
          continue;
        }
        imgView.setImageBitmap(bitmap);
        imgView.setEnabled(true);
      }
    }
    super.onPostExecute(bitmaps);
  }

  public IconLoadTask(IconSingleListItemView itemView, int index, ArrayList iconNames, ArrayList imageViews, String packageName) {
    this.itemView = itemView;
    this.index = index;
    this.imageViews = imageViews;
    this.iconNames = iconNames;
    this.packageName = packageName;
    // Resources are looked up only while still null; an unknown package leaves them null, so
    // loadIcon returns null and each batch fails.
    if (itemView.appResources == null) {
      PackageManager packageManager = itemView.context.getPackageManager();
      try {
        itemView.appResources = packageManager.getResourcesForApplication(this.packageName);
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }
  }

  private HashMap loadIcons() {
    // Wait until the item view allows loading again
    synchronized (this.itemView.lock) {
      // cancel(true) interrupts this wait; the exception is swallowed and the loop exits because
      // isCancelled() is now true, while cancel(false) only ends the wait after a notify on the
      // lock.
      while ((this.itemView.paused) && (!isCancelled()))
        try {
          this.itemView.lock.wait();
        } catch (InterruptedException ignored) {
        }
    }
    if (this.iconNames != null) {
      if (isCancelled()) {
        return null;
      }
      int size = this.iconNames.size();
      HashMap bitmaps = new HashMap(size);
      for (int j = 0; j < size; j++) {
        String name = (String) this.iconNames.get(j);
        Bitmap bitmap;
        // A cache hit needs a live weak reference to a bitmap that has not been recycled; anything
        // else is decoded again.
        if ((this.itemView.iconCache.get(name) != null) && (bitmap = (Bitmap) ((WeakReference) this.itemView.iconCache.get(name)).get()) != null && (!bitmap.isRecycled())) {
          bitmaps.put(name, bitmap);
        } else {
          bitmap = loadIcon(this.packageName, name);
          // One failed icon aborts the whole batch, and its empty cache entry counts as a miss, so
          // the next task retries it.
          if ((bitmap == null) || (bitmap.isRecycled())) {
            this.itemView.iconCache.put(name, new WeakReference(null));
            return null;
          }
          this.itemView.iconCache.put(name, new WeakReference(bitmap));
          bitmaps.put(name, bitmap);
        }
      }
      return bitmaps;
    }
    return null;
  }

  private Bitmap loadIcon(String pkg, String iconName) {
    try {
      if ((this.itemView.appResources == null) || (iconName == null)) {
        return null;
      }
      // Icons are decoded as a square whose side is the app_icon_size dimension in pixels.
      int size = (int) this.itemView.context.getResources().getDimension(R.dimen.app_icon_size);
      int identifier = this.itemView.appResources.getIdentifier(iconName, "drawable", pkg);
      // getIdentifier returns 0 when the package has no drawable of that name.
      if (identifier == 0) {
        return null;
      }
      // Any Exception or Error thrown while decoding, such as an OutOfMemoryError, falls through
      // to the null return.
      return BitmapHelper.decodeBitmap(this.itemView.appResources, identifier, size, size);
    } catch (Exception ignored) {
    } catch (Error ignored) {
    }
    return null;
  }
}
