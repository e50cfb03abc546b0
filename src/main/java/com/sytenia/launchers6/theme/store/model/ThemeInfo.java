package com.sytenia.launchers6.theme.store.model;

/**
 * Mutable holder with public fields that nothing here validates.
 */
public final class ThemeInfo {
    public int sizeBytes;
    public String title;
    public String author;
    public String version;
    public String url;
    public boolean selected = false;
    public int sortOrder = 0;
}
