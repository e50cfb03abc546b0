/*
 * Holds one row of the theme list: the icon, display label and package name that ThemePicker
 * gathered, along with the picker that created it.
 */
package com.sytenia.launchers6.theme;

import android.graphics.drawable.Drawable;

public final class ThemeItem {
    private Drawable icon;
    private String label;
    String packageName;
    final ThemePicker picker;

    public ThemeItem(ThemePicker picker, Drawable icon, String label, String packageName) {
        this.picker = picker;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     * After this call getIcon returns null, and ThemeListAdapter shows such an item with an empty
     * icon.
     */
    public final void recycleIcon() {
        this.icon = null;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
