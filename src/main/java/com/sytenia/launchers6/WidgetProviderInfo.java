/*
 * Holder filled at construction. The provider is copied from the AppWidgetProviderInfo, so a null
 * info fails there, while spanX and spanY are the cell counts passed in.
 */
package com.sytenia.launchers6;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

/**
 * A widget picked in the drawer on its way to the desktop: its provider and the cells it takes.
 */
final class WidgetProviderInfo {
    final AppWidgetProviderInfo info;
    final ComponentName provider;
    final int spanX;
    final int spanY;

    WidgetProviderInfo(AppWidgetProviderInfo info, int spanX, int spanY) {
        this.info = info;
        this.provider = info.provider;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
