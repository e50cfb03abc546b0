/*
 * Runnable that runs WpaperConfigService.update on whatever thread it is started on, with the
 * context it was given.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;

final class WpaperConfigUpdate implements Runnable {
    private final Context context;

    WpaperConfigUpdate(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        WpaperConfigService.update(context);
    }
}
