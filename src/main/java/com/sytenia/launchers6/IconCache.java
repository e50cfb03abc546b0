/*
 * Builds and caches launcher icon bitmaps and labels per component, locking on the map for every
 * access. On a miss, cacheEntryFor creates the entry once. The label comes from a caller-supplied
 * label cache or the package manager. The icon comes from a theme icon named for the component, or
 * else the app's own icon passed through the theme's mask. A matching icon database record can
 * then replace both. Other methods read, update, prune or drop entries, and a dropped entry is
 * rebuilt on its next lookup.
 */
package com.sytenia.launchers6;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sytenia.launchers6.desktop.IconDatabase;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.ThemeHelper;
import com.sytenia.launchers6.util.AppActionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class IconCache {
    private final Context mContext;
    private final PackageManager mPackageManager;
    /**
     * Every read or write holds this map's lock; cacheEntryFor is only called from synchronized
     * blocks.
     */
    private final HashMap mComponentCache = new HashMap(50);
    private final Bitmap mDefaultBitmap;
    private ThemeHelper mThemeHelper;
    /**
     * Density passed to every resource drawable lookup, taken from the launcher large icon density
     * so icons are decoded at launcher size.
     */
    private int mIconDensity;

    public IconCache(Context context) {
        // Theme setup errors are caught so the rest of the cache is still built.
        try {
            mThemeHelper = new ThemeHelper(true);
            mThemeHelper.loadTheme(context, GestureSettings.getThemePackage(context));
        } catch (Exception ex) {
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mContext = context;
        mPackageManager = context.getPackageManager();
        mIconDensity = am.getLauncherLargeIconDensity();
        // Must run after mIconDensity is set, because the default icon is loaded at that density.
        mDefaultBitmap = createDefaultBitmap();
    }

    public final Drawable getDefaultIcon() {
        return getIconForResource(
                Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    public final Drawable getIconForResource(Resources res, int id) {
        Drawable icon = null;
        try {
            // Any failure or null result falls back to the system default app icon.
            icon = res.getDrawableForDensity(id, mIconDensity);
        } catch (Exception e) {

        }
        return icon != null ? icon : getDefaultIcon();
    }

    public final Drawable getIconForPackage(String packageName, int id) {
        Resources res = null;
        try {
            res = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException nnfe) {

        }
        // An uninstalled package or a zero id gives the default icon instead.
        if (res != null && id != 0) {
            return getIconForResource(res, id);
        }
        return getDefaultIcon();
    }

    public final Drawable getIconForResolveInfo(ResolveInfo info) {
        return getIconForActivity(info.activityInfo);
    }

    /**
     * Resolves a drawable by resource name in the given package and loads it at the icon density;
     * a null resources object, empty name, unknown name or load error all give null.
     */
    private Drawable loadIconByName(Resources resources, String pkgName, String name) {
        Drawable result = null;
        if (resources != null && !TextUtils.isEmpty(name)) {
            int identifier = resources.getIdentifier(name, "drawable", pkgName);
            if (identifier != 0) {
                try {
                    result = resources.getDrawableForDensity(identifier, mIconDensity);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public final Drawable getIconForActivity(ActivityInfo info) {
        Resources res = null;

        try {
            res = mPackageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException ex) {

        }

        if (res != null) {
            // getIconResource yields the activity's own icon, or its application's icon when the
            // activity sets none; zero still means no icon.
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return getIconForResource(res, iconId);
            }
        }

        return getDefaultIcon();
    }

    /**
     * Sizes the bitmap from the default icon's intrinsic size, clamped to at least 1x1 because
     * drawables without an intrinsic size report -1; a drawing error leaves it blank.
     */
    private Bitmap createDefaultBitmap() {
        Drawable d = getDefaultIcon();
        Bitmap result = Bitmap.createBitmap(
                Math.max(d.getIntrinsicWidth(), 1),
                Math.max(d.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);

        try {
            Canvas c = new Canvas(result);
            d.setBounds(0, 0, result.getWidth(), result.getHeight());
            d.draw(c);
            c.setBitmap(null);
        } catch (Exception e) {
        }

        return result;
    }

    public final void removeFromCache(ComponentName component) {
        synchronized (mComponentCache) {
            mComponentCache.remove(component);
        }
    }

    public final void clearCache() {
        synchronized (mComponentCache) {
            mComponentCache.clear();
        }
    }

    /**
     * Touches only components already cached; a null icon keeps the old bitmap, while the label is
     * always overwritten, null included.
     */
    public final void updateCacheEntry(ComponentName component, Bitmap icon, String label) {
        synchronized (mComponentCache) {
            CacheEntry cache = (CacheEntry) mComponentCache.get(component);
            if (cache != null) {
                if (icon != null) {
                    cache.mIcon = icon;
                }
                cache.mLabel = label;
            }
        }
    }

    public final void pruneBySize(DeviceProfile profile) {
        synchronized (mComponentCache) {
            for (Iterator it = mComponentCache.entrySet().iterator(); it.hasNext();) {
                CacheEntry entry = (CacheEntry) ((Map.Entry) it.next()).getValue();
                // Drops entries whose bitmap is not exactly iconSize square: with iconSize 72, a
                // 96x96 or 72x96 entry is removed and rebuilt on its next lookup.
                if (entry.mIcon.getWidth() != profile.iconSize ||
                        entry.mIcon.getHeight() != profile.iconSize) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Builds the entry if absent, then copies its label and bitmap into the app info.
     */
    public final void fillShortcutInfo(AppInfo appInfo, ResolveInfo info, HashMap labelCache) {
        synchronized (mComponentCache) {
            CacheEntry entry = cacheEntryFor(appInfo.componentName, info, labelCache);
            appInfo.title = entry.mLabel;
            appInfo.iconBitmap = entry.mIcon;
        }
    }

    public final Bitmap getIconForIntent(Intent intent) {
        synchronized (mComponentCache) {
            ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            ComponentName component = intent.getComponent();
            // An implicit intent has no component, so it gets the shared default bitmap even when
            // an activity resolves.
            if (resolveInfo == null || component == null) {
                return mDefaultBitmap;
            }
            CacheEntry entry = cacheEntryFor(component, resolveInfo, null);
            return entry.mIcon;
        }
    }

    public final Bitmap getIconBitmap(ComponentName component,
            ResolveInfo resolveInfo, HashMap labelCache) {
        synchronized (mComponentCache) {
	    // Returns null, not the default bitmap, when either argument is missing.
	    if (resolveInfo == null || component == null) {
		return null;
	    }
            return cacheEntryFor(component, resolveInfo, labelCache).mIcon;
        }
    }

    public final boolean isDefaultBitmap(Bitmap bitmap) {
        return mDefaultBitmap == bitmap;
    }

    private CacheEntry cacheEntryFor(ComponentName componentName, ResolveInfo info,
            HashMap labelCache) {
        // Callers must hold the map lock. The work below runs once per component; later calls
        // return the stored entry untouched.
        CacheEntry entry = (CacheEntry) mComponentCache.get(componentName);
        if (entry == null) {
            entry = new CacheEntry();
            mComponentCache.put(componentName, entry);
            ComponentName name = LauncherModel.getComponentName(info);
            // The label cache is keyed by the resolve info's component; a hit skips the package
            // manager, and a miss stores the loaded label for later calls.
            if (labelCache != null && labelCache.containsKey(name)) {
                entry.mLabel = ((CharSequence) labelCache.get(name)).toString();
            } else {
                entry.mLabel = info.loadLabel(mPackageManager).toString();
                if (labelCache != null) {
                    labelCache.put(name, entry.mLabel);
                }
            }
            if (entry.mLabel == null) {
                entry.mLabel = info.activityInfo.name;
            }
            Drawable icon = null;
            // A theme mapping this component's string to an icon name supplies the icon from the
            // theme package's drawables; a missing package or name leaves icon null.
            String iconName = mThemeHelper.getIconName(name.toString());
            if (iconName != null) {
                String pkgName = mThemeHelper.getThemePackageName();
                Resources resources = null;
                try {
                    resources = mPackageManager.getResourcesForApplication(pkgName);
                } catch (PackageManager.NameNotFoundException ex) {

                }
                icon = loadIconByName(resources, pkgName, iconName);
            }

            if (icon == null) {
                // Without a theme icon, the app's own icon is masked and framed by applyTheme.
                icon = applyTheme(getIconForResolveInfo(info), entry.mLabel);
            }
            // a label stored in the desktop database overrides the label and icon
            String pkgName = componentName.getPackageName();
            String cls = componentName.getClassName();
            IconDatabase db = IconDatabase.getInstance(mContext);
            String dbName = db.getLabel(pkgName, cls);

            if (dbName != null) {
                entry.mLabel = dbName;
                // The primary stored bitmap is tried before the backup; if neither exists, only
                // the label changes.
                Bitmap dbBmp = IconDatabase.getIconBitmap(pkgName, cls);

                if (dbBmp == null)
                    dbBmp = IconDatabase.getBackupIconBitmap(pkgName, cls);

                if (dbBmp != null) {
                    icon = new BitmapDrawable(
                            mContext.getResources(), dbBmp);
                }

            }

            // If bitmap creation throws, the entry gets the default bitmap.
            try {
                entry.mIcon = IconUtils.createIconBitmap(icon, mContext);
            } catch (Exception e) {
                entry.mIcon = mDefaultBitmap;
            }

        }

        // Runs for hits and new entries, so the label cache also gets an entry keyed by the
        // requested component, which can differ from the resolve-info key above.
        if (labelCache != null) {
            labelCache.put(componentName, entry.mLabel);

        }

        return entry;
    }

    /**
     * Follows the same theme-name and icon-database lookups as cacheEntryFor, but skips
     * applyTheme, bitmap conversion and caching; the stored label only decides whether to look for
     * a stored bitmap.
     */
    public final Drawable loadIcon(ResolveInfo info) {
        ComponentName name = LauncherModel.getComponentName(info);
        Drawable icon = null;
        String iconName = mThemeHelper.getIconName(name.toString());
        if (iconName != null) {
            String pkgName = mThemeHelper.getThemePackageName();
            Resources resources = null;
            try {
                resources = mPackageManager.getResourcesForApplication(pkgName);
            } catch (PackageManager.NameNotFoundException ex) {

            }
            icon = loadIconByName(resources, pkgName, iconName);
        }
        if (icon == null) {
            icon = getIconForResolveInfo(info);
        }
        String pkgName = name.getPackageName();
        String cls = name.getClassName();
        IconDatabase db = IconDatabase.getInstance(mContext);
        String dbName = db.getLabel(pkgName, cls);
        if (dbName != null) {
            Bitmap dbBmp = IconDatabase.getIconBitmap(pkgName, cls);
            if (dbBmp == null) {
                dbBmp = IconDatabase.getBackupIconBitmap(pkgName, cls);
            }
            if (dbBmp != null) {
                icon = new BitmapDrawable(
                        mContext.getResources(), dbBmp);
            }
        }
        return icon;
    }

    /**
     * Changes the icon only when the theme has a mask for this name; a non-bitmap source fails the
     * cast and is returned unchanged.
     */
    public final Drawable applyTheme(Drawable def, String cmpName) {
        Drawable result = def;
        Drawable appIcon = mThemeHelper.getMaskDrawable(cmpName);
        BitmapDrawable background = (BitmapDrawable) mThemeHelper.getBackgroundDrawable(cmpName);
        BitmapDrawable modeBackground = (BitmapDrawable) mThemeHelper.getOverlayDrawable();
        if (appIcon != null) {
            Bitmap cutOutMask = AppActionUtil.toBitmap(appIcon);
            Bitmap bkg = background == null ? null : background.getBitmap();
            Bitmap overlay = modeBackground == null ? null : modeBackground.getBitmap();
            Bitmap iconBitmap;
            try {
                // composeIcon receives a mutable ARGB_8888 copy rather than the source bitmap.
                iconBitmap = ((BitmapDrawable) def).getBitmap().copy(
                        Bitmap.Config.ARGB_8888,
                        true);
            } catch (Exception e) {
                return result;
            }

            Bitmap resultBitmap = ThemeHelper.composeIcon(
                    cutOutMask, iconBitmap, bkg, overlay, mThemeHelper.getIconScale());
            if (resultBitmap != null) {
                result = new BitmapDrawable(mContext.getResources(), resultBitmap);
            } else {
                // A null composition yields the system default icon, not the unthemed original.
                result = getDefaultIcon();
            }
        }
        return result;
    }

    public final CharSequence getLabel(ComponentName component) {
        synchronized (mComponentCache) {
            // Reads the cache only, returning null for components not yet loaded rather than
            // building an entry.
            CacheEntry entry = (CacheEntry) mComponentCache.get(component);
            return entry != null ? entry.mLabel : null;
        }
    }

    public final Drawable getThemeDefaultIcon() {
        return mThemeHelper.getDefaultIcon();
    }
}
