/*
 * Loads an icon theme from another installed package and answers lookups against it. loadTheme
 * clears all state and then walks the theme's appfilter once. That walk fills the
 * component-to-drawable map and the icon scale and, when composition was requested, three image
 * lists. Every getter only reads what that call left, so before the first call, or after a failed
 * one, getters give null, an empty list or a scale of 1. pick chooses from an image list by key,
 * and composeIcon is a static step that callers feed with those images and that scale.
 */
package com.sytenia.launchers6.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an icon theme package in the appfilter form that the theme kinds ThemePicker lists share:
 * appfilter.xml in res/xml, res/raw or assets maps "ComponentInfo{pkg/cls}" to a drawable name, and
 * names the iconback, iconmask and iconupon images and the scale that icons the theme does not map
 * are composed with.
 */
public final class ThemeHelper {
    /**
     * When false, the iconback, iconmask and iconupon tags are skipped, so the three image lists
     * stay empty and their getters return null.
     */
    private final boolean mLoadComposition;
    /**
     * Set only once a parser exists, so it stays null when the package is missing or has no
     * appfilter; loadImages resolves drawable names against it.
     */
    private String mPackageName;
    private final HashMap<String, String> mIconNames = new HashMap<String, String>();
    private final ArrayList<Drawable> mBackgrounds = new ArrayList<Drawable>();
    private final ArrayList<Drawable> mMasks = new ArrayList<Drawable>();
    private final ArrayList<Drawable> mOverlays = new ArrayList<Drawable>();
    private float mIconScale = 1f;

    /**
     * loadComposition: whether the iconback, iconmask and iconupon images are loaded besides the
     * icon names.
     */
    public ThemeHelper(boolean loadComposition) {
        mLoadComposition = loadComposition;
    }

    /**
     * Replaces what an earlier call loaded. A package that is not installed, or has no appfilter,
     * leaves no theme.
     */
    public final void loadTheme(Context context, String pkg) {
        // Clearing happens before the empty check, so an empty pkg also removes the previous
        // theme.
        mPackageName = null;
        mIconNames.clear();
        mBackgrounds.clear();
        mMasks.clear();
        mOverlays.clear();
        mIconScale = 1f;
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        InputStream in = null;
        try {
            // An uninstalled package throws here and ends in the catch with everything cleared.
            Resources res = context.getPackageManager().getResourcesForApplication(pkg);
            XmlPullParser parser;
            // Lookup order is the compiled xml resource, then a raw resource, then assets; when
            // none exists, the assets open throws and mPackageName stays null.
            int id = res.getIdentifier("appfilter", "xml", pkg);
            if (id != 0) {
                parser = res.getXml(id);
            } else {
                id = res.getIdentifier("appfilter", "raw", pkg);
                in = id != 0 ? res.openRawResource(id) : res.getAssets().open("appfilter.xml");
                parser = Xml.newPullParser();
                parser.setInput(in, null);
            }
            mPackageName = pkg;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT;
                    type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("item".equals(tag)) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    // Items without '{' are dropped. For "ComponentInfo{com.a/.Main}" the inner
                    // text "com.a/.Main" unflattens to package com.a and class com.a.Main, and is
                    // stored as "ComponentInfo{com.a/com.a.Main}".
                    if (component != null && drawable != null && component.indexOf('{') >= 0) {
                        // The short form "pkg/.Cls" is stored under the full form that
                        // ComponentName.toString gives.
                        ComponentName cn = ComponentName.unflattenFromString(component.substring(
                                component.indexOf('{') + 1, component.lastIndexOf('}')));
                        // When unflattenFromString returns null, as for a value without '/', the
                        // raw attribute is the key; a repeated component keeps the last drawable.
                        mIconNames.put(cn != null ? cn.toString() : component, drawable);
                    }
                } else if ("scale".equals(tag)) {
                    // The factor is the scale callers pass to composeIcon, stored as parsed; a
                    // later scale tag overrides an earlier one.
                    mIconScale = Float.parseFloat(parser.getAttributeValue(null, "factor"));
                } else if (mLoadComposition && "iconback".equals(tag)) {
                    loadImages(res, parser, mBackgrounds);
                } else if (mLoadComposition && "iconmask".equals(tag)) {
                    loadImages(res, parser, mMasks);
                } else if (mLoadComposition && "iconupon".equals(tag)) {
                    loadImages(res, parser, mOverlays);
                }
            }
        } catch (Exception e) {
            // what was read before the failure stays in use
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** The images are named by the attributes img, img1, img2 and so on, in their order. */
    private void loadImages(Resources res, XmlPullParser parser, ArrayList<Drawable> into) {
        // For <iconback img1="a" img2="b"/>, a then b are appended; names that do not resolve or
        // decode are skipped, so the list holds only usable images, in attribute order.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (!parser.getAttributeName(i).startsWith("img")) {
                continue;
            }
            int id = res.getIdentifier(parser.getAttributeValue(i), "drawable", mPackageName);
            Bitmap bitmap = id != 0 ? BitmapFactory.decodeResource(res, id) : null;
            if (bitmap != null) {
                into.add(new BitmapDrawable(res, bitmap));
            }
        }
    }

    /** The theme's drawable name for "ComponentInfo{pkg/cls}", or null when it maps none. */
    public final String getIconName(String component) {
        // Keys are normalized while loading, so the argument must be in the full
        // ComponentName.toString form, with the class name not shortened.
        return mIconNames.get(component);
    }

    public final String getThemePackageName() {
        return mPackageName;
    }

    /** Of several masks, the key always picks the same one. */
    public final Drawable getMaskDrawable(String key) {
        return pick(mMasks, key);
    }

    /** A BitmapDrawable; of several backgrounds, the key always picks the same one. */
    public final Drawable getBackgroundDrawable(String key) {
        return pick(mBackgrounds, key);
    }

    /** A BitmapDrawable. */
    public final Drawable getOverlayDrawable() {
        return pick(mOverlays, null);
    }

    /**
     * A null key picks the first entry. Otherwise the hash has its sign bit cleared, which unlike
     * Math.abs stays non-negative even for Integer.MIN_VALUE, and is taken modulo the size. With 3
     * entries and a hash of -7: -7 & 0x7fffffff = 2147483641, and 2147483641 % 3 = 1.
     */
    private static Drawable pick(ArrayList<Drawable> list, String key) {
        if (list.isEmpty()) {
            return null;
        }
        int index = key == null ? 0 : (key.hashCode() & 0x7fffffff) % list.size();
        return list.get(index);
    }

    public final float getIconScale() {
        return mIconScale;
    }

    /** The theme's first background, on which it shows an app that has no icon; null without one. */
    public final Drawable getDefaultIcon() {
        return pick(mBackgrounds, null);
    }

    /**
     * The icon, scaled by scale and centred, loses what the opaque parts of the mask cover; the
     * background shows beneath and the overlay is drawn on top. The result has the background's
     * size, or the icon's without one. Any of mask, back and overlay may be null.
     */
    public static Bitmap composeIcon(Bitmap mask, Bitmap icon, Bitmap back, Bitmap overlay,
            float scale) {
        if (icon == null) {
            return null;
        }
        int w = back != null ? back.getWidth() : icon.getWidth();
        int h = back != null ? back.getHeight() : icon.getHeight();
        // A zero-sized source would make createBitmap throw, so null is returned instead.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Rect full = new Rect(0, 0, w, h);
        // Truncated toward zero; with w = 192 and scale 0.8, sw = 153 and the icon lands in (19,
        // 19, 172, 172).
        int sw = (int) (w * scale);
        int sh = (int) (h * scale);
        canvas.drawBitmap(icon, null,
                new Rect((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2), paint);
        if (mask != null) {
            // DST_OUT keeps the icon only where the mask is transparent, removing it in proportion
            // to the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, null, full, paint);
        }
        // The background comes after the mask so the mask cuts only the icon; DST_OVER puts it
        // behind what is already drawn, filling transparent and cut-away pixels.
        if (back != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawBitmap(back, null, full, paint);
        }
        if (overlay != null) {
            // A null xfermode restores normal source-over drawing for the overlay.
            paint.setXfermode(null);
            canvas.drawBitmap(overlay, null, full, paint);
        }
        canvas.setBitmap(null);
        return result;
    }
}
