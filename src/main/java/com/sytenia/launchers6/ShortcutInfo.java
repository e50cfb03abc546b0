/*
 * Holds one shortcut's state in memory and writes it into a ContentValues row for the database.
 * The icon is either set directly or fetched on demand from an IconCache by the intent; that fetch
 * also records whether the cache's default bitmap came back. onAddToDatabase uses customIcon and
 * that flag to decide whether the bitmap goes into the row. Swipe actions are kept per direction
 * as an action id, an app string, an intent URI and a label.
 */
package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut on the desktop, the dock or in a folder: an app launch (itemType 0) or a shortcut
 * made by another app (itemType 1). It also holds the actions of a swipe up or down on it.
 */
public class ShortcutInfo extends ItemInfo {
    /** The icon bitmap is kept in the row (iconType 1) instead of being looked up by intent. */
    public boolean customIcon;
    /**
     * Set by updateIcon when the cache returned its default bitmap; such an icon is then left out
     * of the row.
     */
    public boolean usingFallbackIcon;
    /**
     * When not null and customIcon is false, its package and resource names are written to the
     * row.
     */
    public Intent.ShortcutIconResource iconResource;
    /**
     * Null until set or first fetched; getIcon fills it when asked.
     */
    private Bitmap mIcon;

    /**
     * Swipe-up action id; getActionLabel names the ids 0 to 5 and 8 to 12.
     */
    public int swipeUpAction;
    public String swipeUpAppString;
    public String swipeUpIntentUri;
    public CharSequence swipeUpLabel;
    public int swipeDownAction;
    public String swipeDownAppString;
    public String swipeDownIntentUri;
    public CharSequence swipeDownLabel;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    /**
     * Field-by-field copy: the title becomes a String and the Intent is copied with new Intent, so
     * editing the copy's intent leaves the source alone, while the bitmap, icon resource and swipe
     * labels are shared with the source.
     */
    public ShortcutInfo(ShortcutInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screenId = info.screenId;
        hotseatPage = info.hotseatPage;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        title = info.title == null ? null : info.title.toString();
        intent = info.intent == null ? null : new Intent(info.intent);
        customIcon = info.customIcon;
        usingFallbackIcon = info.usingFallbackIcon;
        iconResource = info.iconResource;
        mIcon = info.mIcon;
        swipeUpAction = info.swipeUpAction;
        swipeUpAppString = info.swipeUpAppString;
        swipeUpIntentUri = info.swipeUpIntentUri;
        swipeUpLabel = info.swipeUpLabel;
        swipeDownAction = info.swipeDownAction;
        swipeDownAppString = info.swipeDownAppString;
        swipeDownIntentUri = info.swipeDownIntentUri;
        swipeDownLabel = info.swipeDownLabel;
    }

    /**
     * An app launch shortcut for the component, with the cache's label and icon.
     */
    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        itemType = ITEM_TYPE_APPLICATION;
        intent = AppInfo.makeLaunchIntent(componentName);
        updateIcon(iconCache);
        title = iconCache.getLabel(componentName);
        // With no cached label, the title falls back to the component's full class name.
        if (title == null) {
            title = componentName.getClassName();
        }
    }

    public void setIcon(Bitmap bitmap) {
        mIcon = bitmap;
    }

    /**
     * The icon set on the item, or else the cache's icon for its intent.
     */
    public Bitmap getIcon(IconCache iconCache) {
        // Only a null icon triggers the cache lookup; an icon given through setIcon is returned as
        // is.
        if (mIcon == null) {
            updateIcon(iconCache);
        }
        return mIcon;
    }

    public void updateIcon(IconCache iconCache) {
        mIcon = iconCache.getIconForIntent(intent);
        // Recomputed on every update, so a real icon found later clears the fallback flag.
        usingFallbackIcon = iconCache.isDefaultBitmap(mIcon);
    }

    /**
     * Package of the intent's component, or "" when the intent names none.
     */
    public String getPackageName() {
        ComponentName component = intent != null ? intent.getComponent() : null;
        // An intent with no component, such as one that holds only an action, gives the empty
        // string.
        return component != null ? component.getPackageName() : "";
    }

    public void setSwipeUpLabel(CharSequence label) {
        swipeUpLabel = label;
    }

    public void setSwipeDownLabel(CharSequence label) {
        swipeDownLabel = label;
    }

    /** Labels the swipe-up slot with the name of one of the launcher's own actions. */
    public void setSwipeUpActionLabel(int action) {
        // The label is read through the launcher's context; an action id without a label leaves it
        // null.
        swipeUpLabel = getActionLabel(LauncherAppState.getContext(), action);
    }

    public void setSwipeDownActionLabel(int action) {
        swipeDownLabel = getActionLabel(LauncherAppState.getContext(), action);
    }

    /**
     * Name of a launcher action id, as the gesture picker lists them; 0 is the default action.
     */
    static CharSequence getActionLabel(Context context, int action) {
        int res;
        // Ids 6 and 7, and any id outside 0 to 12, have no label here and give null.
        switch (action) {
            case 0: res = R.string.pref_guesture_action_default; break;
            case 1: res = R.string.shortcut_expand_notificationbar; break;
            case 2: res = R.string.shortcut_system_settings; break;
            case 3: res = R.string.shortcut_settings; break;
            case 4: res = R.string.shortcut_appdrawer; break;
            case 5: res = R.string.shortcut_default_page; break;
            case 8: res = R.string.shortcut_edit_mode; break;
            case 9: res = R.string.shortcut_recent_apps; break;
            case 10: res = R.string.shortcut_toggle_notificationbar; break;
            case 11: res = R.string.shortcut_search; break;
            case 12: res = R.string.shortcut_voice; break;
            default: return null;
        }
        // Resolved against the given context's resources, so the text follows that context's
        // locale.
        return context.getString(res);
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        // The base class writes the shared columns first; this method adds the icon and swipe
        // columns after them.
        super.onAddToDatabase(values);
        if (customIcon) {
            values.put("iconType", ICON_TYPE_BITMAP);
            values.put("icon", flattenBitmap(mIcon));
        } else {
            // The resource type is written even when iconResource is null; the row then holds at
            // most the cached bitmap.
            values.put("iconType", ICON_TYPE_RESOURCE);
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
            // the icon is kept as a fallback for when the intent no longer resolves
            if (mIcon != null && !usingFallbackIcon) {
                values.put("icon", flattenBitmap(mIcon));
            }
        }
        values.put("swipeUpAction", swipeUpAction);
        values.put("swipeUpAppString", swipeUpAppString);
        values.put("swipeUpIntentUri", swipeUpIntentUri);
        // Labels are stored as plain strings, so any styling spans in a CharSequence are dropped;
        // null stays null.
        values.put("swipeUpLabel", swipeUpLabel == null ? null : swipeUpLabel.toString());
        values.put("swipeDownAction", swipeDownAction);
        values.put("swipeDownAppString", swipeDownAppString);
        values.put("swipeDownIntentUri", swipeDownIntentUri);
        values.put("swipeDownLabel", swipeDownLabel == null ? null : swipeDownLabel.toString());
    }
}
