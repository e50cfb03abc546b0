/*
 * Receives the picked entry; ThemeItemClickListener passes it as a ThemeItem typed as Object.
 */
package com.sytenia.launchers6.theme;

public interface ThemeSelectionCallback {
    public void onThemeSelected(Object item);
}
