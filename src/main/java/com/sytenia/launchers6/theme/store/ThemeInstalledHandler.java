/*
 * Message handler bound to a theme installed view. It passes each message straight to the base
 * Handler, so messages get no handling of their own.
 */
package com.sytenia.launchers6.theme.store;

import android.os.Handler;
import android.os.Message;

final class ThemeInstalledHandler extends Handler {

    final ThemeInstalledView installedView;

    ThemeInstalledHandler(ThemeInstalledView themeInstalledView) {
        this.installedView = themeInstalledView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
