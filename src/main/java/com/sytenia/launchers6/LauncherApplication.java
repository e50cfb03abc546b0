/*
 * Publishes the application object in a static field as soon as onCreate runs; getInstance,
 * getContext and getAppContext all return that same object, which is null before onCreate, and
 * LauncherAppState falls back on its own stored context in that case.
 */
package com.sytenia.launchers6;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It is kept in a static field from onCreate on, so code without a
 * Context of its own (page transitions, theme helpers) can reach the application context.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }
}
