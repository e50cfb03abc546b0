/*
 * Runnable that runs ThemeConfigService.update on whatever thread it is started on, with the
 * context it was given.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;

final class ThemeConfigUpdate implements Runnable {
    private final Context context;

    ThemeConfigUpdate(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ThemeConfigService.update(context);
    }
}
