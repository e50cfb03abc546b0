// Stand-in for an outside analytics SDK (com.analytics.sdk.AnalyticsAgent: session start and end per screen).
// The service is not rebuilt here; the calls record nothing.
package com.analytics.sdk;

import android.content.Context;

public final class AnalyticsAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
