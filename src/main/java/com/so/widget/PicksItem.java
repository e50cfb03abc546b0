/*
 * Plain data holder with public, mutable fields. PicksFirstView reads it and tries iconPath in the
 * cache before it loads iconUrl.
 */
package com.so.widget;

/**
 * One app of the picks list, or one featured app (a topic) at its head.
 */
public final class PicksItem {
    public String id;
    public String title;
    public CharSequence summary;
    public String packageName;
    public String iconUrl;
    /**
     * Where the icon (for a topic, its banner picture) is cached.
     */
    public String iconPath;
    /**
     * The downloaded icon is kept in the cache.
     */
    public boolean cacheIcon;
}
