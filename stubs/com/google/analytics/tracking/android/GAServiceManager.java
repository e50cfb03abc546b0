// Stand-in for Google Analytics for Android v2 (com.google.analytics.tracking.android.GAServiceManager).
// No hits are queued here, so dispatch has nothing to send.
package com.google.analytics.tracking.android;

public final class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void dispatch() {
    }
}
