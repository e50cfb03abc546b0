/*
 * Thread that loads the named theme package for the handler's settings screen, off the thread that
 * handles the message.
 */
package com.sytenia.launchers6;

final class ThemeLoadThread extends Thread {
    ThemeLoadThread(ThemeMessageHandler handler, String packageName) {
        this.handler = handler;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        LauncherSetting.loadTheme(handler.setting, packageName);
    }

    final ThemeMessageHandler handler;
    private final String packageName;
}
