/*
 * Runnable that runs LockerThemeConfigService.update on whatever thread it is started on, with the
 * context it was given.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;

final class LockerConfigUpdate implements Runnable {
    private final Context context;

    LockerConfigUpdate(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        LockerThemeConfigService.update(context);
    }
}
