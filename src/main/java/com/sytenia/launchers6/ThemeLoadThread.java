package com.sytenia.launchers6;

/**
 * Loads one theme package off the handler's thread. A new thread is started for each message.
 */
final class ThemeLoadThread extends Thread {
    ThemeLoadThread(ThemeMessageHandler thememessagehandler, String s) {
        handler = thememessagehandler;
        packageName = s;
    }

    @Override
    public final void run() {
        LauncherSetting.loadTheme(handler.setting, packageName);
    }

    final ThemeMessageHandler handler;
    private final String packageName;
}
