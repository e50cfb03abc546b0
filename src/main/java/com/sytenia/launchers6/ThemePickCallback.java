/*
 * Adapts the theme picker's ThemeSelectionCallback to LauncherSetting. The selected item, of
 * whatever type the picker supplies, goes unchanged to onIconPackChosen.
 */
package com.sytenia.launchers6;

import com.sytenia.launchers6.theme.ThemeSelectionCallback;

/**
 * The settings' icon pack picker: the chosen pack goes to the settings' theme handler.
 */
final class ThemePickCallback implements ThemeSelectionCallback {
    final LauncherSetting setting;

    ThemePickCallback(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onThemeSelected(Object item) {
        this.setting.onIconPackChosen(item);
    }
}
