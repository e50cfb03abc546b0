/*
 * List adapter that shows each ThemeInfo as a row with a preview image, a title, new or hot badges
 * and an applied mark, using either the plain or the online row layout. getView first looks for a
 * preview drawable inside the theme package, then a decoded file at the theme's image path, then a
 * background ThemePreviewLoadTask for the preview URL, and otherwise shows the default background
 * color. Both loaders share one per-package cache of one-slot bitmap arrays, so whichever fills a
 * package's slot first supplies that package's preview from then on. release empties the list and
 * its items, after which getCount returns 0.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.BitmapHelper;
import com.sytenia.launchers6.util.IconCacheUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {

    // drawable names tried in order when a theme declares no preview
    public static final String[] PREVIEW_DRAWABLE_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    /**
     * The caller's list is kept by reference, so release also empties the caller's list.
     */
    private List themes;

    private Context context;

    /**
     * Selects the online row layout and its small-screen sizes; only rows inflated after
     * useOnlineLayout is called use it, because recycled rows are reused as they are.
     */
    private boolean onlineLayout = false;

    /**
     * Maps a package name to a one-element Bitmap array. The array is created on the first lookup
     * even if decoding then fails, and an empty slot is decoded again on later binds.
     */
    private HashMap bitmapCache;

    /**
     * Set only when ThemeTabActivity.isSmallScreen is true at construction; getView reads it only
     * under that same flag.
     */
    private Resources resources;

    protected LayoutInflater inflater;

    /**
     * Decodes the preview file at path for the theme at index position and caches it under that
     * theme's package. A file that fails to decode is deleted, and null is returned.
     */
    private Bitmap loadFilePreview(int position, String path) {
        String packageName = ((ThemeInfo) this.themes.get(position)).packageName;
        // This is the slot loadPackagePreview also fills, so a bitmap decoded here is what
        // loadPackagePreview returns for this package on the next bind.
        Bitmap[] slot = (Bitmap[]) this.bitmapCache.get(packageName);
        if (slot == null) {
            slot = new Bitmap[1];
            this.bitmapCache.put(packageName, slot);
        }
        if (slot[0] == null) {
            // The decode uses the same 360 and 640 arguments that are passed when decoding package
            // drawables.
            slot[0] = BitmapHelper.decodeFile(path, 360, 640);
            if (slot[0] == null) {
                try {
                    // Errors from deleting the file are swallowed, and null is still returned.
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
        }
        return slot[0];
    }

    @Override
    public final Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as its id, so an id follows the position rather than the theme.
        return position;
    }

    public ThemeListAdapter(Context context, List list) {
        this.context = context;
        // Resources are fetched only for small screens, the only case in which getView resizes the
        // image frame.
        if (ThemeTabActivity.isSmallScreen) {
            this.resources = this.context.getResources();
        }
        this.bitmapCache = new HashMap();
        this.themes = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void useOnlineLayout() {
        this.onlineLayout = true;
    }

    @Override
    public final int getCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row is sized; a recycled convertView keeps the layout and size it
        // was first built with.
        if (convertView == null) {
            if (this.onlineLayout) {
                convertView = this.inflater.inflate(R.layout.theme_list_themeonline_item, parent, false);
                if (ThemeTabActivity.isSmallScreen) {
                    FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.image_zone);
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    // The small-screen dimension resources replace the width and height the layout
                    // gives the image frame.
                    layoutParams.width = this.resources.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_widget_small);
                    layoutParams.height = this.resources.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_height_small);
                    frameLayout.setLayoutParams(layoutParams);
                }
            } else {
                convertView = this.inflater.inflate(R.layout.theme_list_item, parent, false);
                if (ThemeTabActivity.isSmallScreen) {
                    FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.image_zone);
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    layoutParams.width = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
                    layoutParams.height = this.resources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
                    frameLayout.setLayoutParams(layoutParams);
                }
            }
        }
        ThemeInfo themeInfo = (ThemeInfo) this.themes.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.theme_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        ImageView applyIcon = (ImageView) convertView.findViewById(R.id.apply_icon);
        try {
            // Preview sources are tried in this order: drawables in the theme package, a cached
            // file at the image path, a background load from the preview URL, and finally the
            // plain background color.
            Bitmap preview = loadPackagePreview(themeInfo.packageName);
            if (preview == null) {
                String previewPath = themeInfo.imagePath;
                // If the cached file exists but fails to decode, the default color is shown and
                // the file is also removed through IconCacheUtil.
                if (IconCacheUtil.exists(previewPath)) {
                    try {
                        Bitmap filePreview = loadFilePreview(position, previewPath);
                        if (filePreview == null) {
                            imageView.setBackgroundResource(R.color.default_list_background_color);
                            IconCacheUtil.delete(previewPath);
                        } else {
                            imageView.setBackgroundDrawable(new BitmapDrawable(filePreview));
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        imageView.setBackgroundResource(R.color.default_list_background_color);
                    }
                } else if (themeInfo.previewUrl != null) {
                    imageView.setBackgroundResource(R.color.default_list_background_color);
                    ThemePreviewLoadTask themePreviewLoadTask = new ThemePreviewLoadTask(this);
                    themePreviewLoadTask.setTargetView(imageView);
                    themePreviewLoadTask.execute(new String[]{themeInfo.previewUrl, themeInfo.packageName});
                } else {
                    imageView.setBackgroundResource(R.color.default_list_background_color);
                }
            } else {
                imageView.setBackgroundDrawable(new BitmapDrawable(preview));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(R.color.default_list_background_color);
        } catch (Exception e) {
            imageView.setBackgroundResource(R.color.default_list_background_color);
        }
        textView.setText(themeInfo.title);
        View newIcon = convertView.findViewById(R.id.new_icon);
        View hotIcon = convertView.findViewById(R.id.hot_icon);
        // newHotTag 1 shows the new badge, 2 shows the hot badge, and any other value shows
        // neither.
        switch (themeInfo.newHotTag) {
            case 1:
                newIcon.setVisibility(View.VISIBLE);
                hotIcon.setVisibility(View.GONE);
                break;
            case 2:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.VISIBLE);
                break;
            default:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.GONE);
                break;
        }
        // The row's tag becomes the theme's package name, replacing any tag a recycled view
        // carried.
        convertView.setTag(themeInfo.packageName);
        // Visibility is set both ways because a recycled row may still show the mark of the theme
        // it showed before.
        if (themeInfo.selected) {
            applyIcon.setVisibility(View.VISIBLE);
            applyIcon.setImageResource(R.drawable.theme_apply_icon);
        } else {
            applyIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Empties the fields of every ThemeInfo in the list, so any other holder of those objects sees
     * them emptied too, then clears and drops the list; the bitmap cache is kept. The list is null
     * afterwards, so a second call throws NullPointerException.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeInfo themeInfo : (List<ThemeInfo>) this.themes) {
            themeInfo.title = null;
            themeInfo.packageName = null;
            themeInfo.imagePath = null;
            themeInfo.selected = false;
            themeInfo.newHotTag = 0;
        }
        this.themes.clear();
        this.themes = null;
    }

    /**
     * Resolves a preview drawable for packageName and caches the decoded bitmap. A package that is
     * not found falls back to this app's own context.
     */
    private Bitmap loadPackagePreview(String packageName) {
        Bitmap[] slot = (Bitmap[]) this.bitmapCache.get(packageName);
        Context context = null;
        // An empty slot is looked up again, so the package's context is needed then too.
        if (slot == null || slot[0] == null) {
            // After release the list is null, and no lookup is made.
            if (this.themes == null) {
                return null;
            }
            // The theme package's own context is created so that its resources can be read. A
            // package that is not installed falls back to this app's context, whose resources are
            // then searched by the same names.
            try {
                context = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                context = this.context;
            }
            if (context == null) {
                return null;
            }
        }
        if (slot == null) {
            slot = new Bitmap[1];
            this.bitmapCache.put(packageName, slot);
        }
        if (slot[0] == null) {
            int identifier;
            Resources resources;
            Resources packageResources = context.getResources();
            // This app's package and the name native map to fixed preview drawables, whose ids are
            // looked up under this app's package name.
            if (packageName.equals("com.sytenia.launchers6")) {
                identifier = packageResources.getIdentifier("theme_preview_default", "drawable", this.context.getPackageName());
            } else if (packageName.equals("native")) {
                identifier = packageResources.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else {
                resources = context.getResources();
                // A theme can name its preview drawable in a string resource called
                // theme_preview1; a string whose value is shot01, for example, makes the lookup
                // find the drawable shot01.
                int stringId = resources.getIdentifier("theme_preview1", "string", context.getPackageName());
                if (stringId > 0) {
                    identifier = resources.getIdentifier(resources.getString(stringId), "drawable", context.getPackageName());
                } else {
                    identifier = 0;
                }
                // When that string is missing or names no drawable, the fixed names are tried in
                // array order and the first one found is used; if none is found the id stays 0.
                if (identifier == 0) {
                    for (int i = 0; i < PREVIEW_DRAWABLE_NAMES.length; i++) {
                        identifier = resources.getIdentifier(PREVIEW_DRAWABLE_NAMES[i], "drawable", context.getPackageName());
                        if (identifier > 0) {
                            break;
                        }
                    }
                }
            }
            // The decode reads from the package's resources with the id found; a null result
            // leaves the slot empty, so the next bind tries again.
            slot[0] = BitmapHelper.decodeResource(packageResources, identifier, 360, 640);
        }
        return slot[0];
    }
}
