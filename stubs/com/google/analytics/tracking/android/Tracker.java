// Stand-in for Google Analytics for Android v2 (com.google.analytics.tracking.android.Tracker), as
// handed out by EasyTracker.getTracker(). The service is not rebuilt here; the calls record nothing.
package com.google.analytics.tracking.android;

public final class Tracker {

    /**
     * Google Analytics would send an exception hit marked fatal or not; here both arguments are
     * dropped.
     */
    public void trackException(String description, boolean fatal) {
    }
}
