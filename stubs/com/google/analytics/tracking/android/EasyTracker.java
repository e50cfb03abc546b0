// Stand-in for Google Analytics for Android v2 (com.google.analytics.tracking.android.EasyTracker).
// The service is not rebuilt here; the calls record nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * Google Analytics v2 would read analytics.xml here and may send a screen view for the
     * activity; this stub does neither.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
