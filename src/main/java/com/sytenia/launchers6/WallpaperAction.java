/*
 * Subclasses carry their own data and act on the picker activity passed to them.
 */
package com.sytenia.launchers6;

/**
 * One entry of the wallpaper picker: what happens when the user chooses it.
 */
public abstract class WallpaperAction {
    public abstract void apply(WallpaperPickerActivity activity);
}
