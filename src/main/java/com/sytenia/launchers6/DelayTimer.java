/*
 * Posts itself as the Runnable to a main-thread Handler, so the callback's snapToPage always runs
 * on the UI thread whatever thread scheduled it. cancel removes every pending post of this
 * instance.
 */
package com.sytenia.launchers6;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: schedule runs the callback once after the delay, unless
 * cancel comes first. Scheduling again while it runs adds a second run; callers cancel first.
 */
final class DelayTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SnapCallback callback;

    void setCallback(SnapCallback callback) {
        this.callback = callback;
    }

    void schedule(long delayMs) {
        handler.postDelayed(this, delayMs);
    }

    void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // With no callback set, a scheduled run does nothing.
        if (callback != null) {
            callback.snapToPage();
        }
    }
}
