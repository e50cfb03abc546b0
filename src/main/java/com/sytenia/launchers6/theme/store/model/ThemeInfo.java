/*
 * Plain mutable record for one theme entry; selected starts false and newHotTag starts at zero.
 */
package com.sytenia.launchers6.theme.store.model;

public final class ThemeInfo {
    public int position;
    public String title;
    public String imagePath;
    public String previewUrl;
    public String packageName;
    public boolean selected = false;
    public int newHotTag = 0;
}
