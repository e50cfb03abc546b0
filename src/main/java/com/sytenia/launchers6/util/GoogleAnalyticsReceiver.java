/*
 * Starts one background thread per received broadcast to run AnalyticsDispatcher with this
 * receiver.
 */
package com.sytenia.launchers6.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pushes the queued Google Analytics hits out when it receives a broadcast. The dispatch runs on
 * its own thread, off the main thread that delivers the broadcast.
 */
public final class GoogleAnalyticsReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // onReceive returns at once, and nothing waits for the thread or limits how many run
        // together.
        new Thread(new AnalyticsDispatcher(this)).start();
    }
}
