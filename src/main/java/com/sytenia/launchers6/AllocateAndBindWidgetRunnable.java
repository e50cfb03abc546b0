/*
 * Allocates a widget id from the launcher's AppWidgetHost into view.pendingWidgetId and tries to
 * bind it to the provider without asking the user, setting view.widgetBindResult to 1 on success.
 * It never resets widgetBindResult, so the caller sets it to 0 before run, as placeWidget does.
 * The caller treats any other value as a bind that still needs the user's permission.
 */
package com.sytenia.launchers6;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Bundle;

final class AllocateAndBindWidgetRunnable implements Runnable {
    final AppsCustomizePagedView view;
    private final Bundle options;
    private final WidgetProviderInfo info;

    AllocateAndBindWidgetRunnable(AppsCustomizePagedView view, Bundle options, WidgetProviderInfo info) {
        this.view = view;
        this.options = options;
        this.info = info;
    }

    @Override
    public final void run() {
        // An id is allocated even below API 16, where binding is never attempted and
        // widgetBindResult stays unchanged.
        this.view.pendingWidgetId = this.view.launcher.getAppWidgetHost().allocateAppWidgetId();
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        // The options overload is used only when options are non-null. A successful bind in either
        // branch sets widgetBindResult to 1.
        if (this.options == null) {
            if (AppWidgetManager.getInstance(this.view.launcher).bindAppWidgetIdIfAllowed(this.view.pendingWidgetId, this.info.provider)) {
                this.view.widgetBindResult = 1;
            }
        } else if (AppWidgetManager.getInstance(this.view.launcher).bindAppWidgetIdIfAllowed(this.view.pendingWidgetId, this.info.provider, this.options)) {
            this.view.widgetBindResult = 1;
        }
    }
}
