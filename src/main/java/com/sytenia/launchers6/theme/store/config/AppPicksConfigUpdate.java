/*
 * Runnable that start wraps in a FutureTask to run AppPicksConfigService.update on a background
 * thread with the application context.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;

final class AppPicksConfigUpdate implements Runnable {
    private final Context context;

    AppPicksConfigUpdate(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AppPicksConfigService.update(context);
    }
}
