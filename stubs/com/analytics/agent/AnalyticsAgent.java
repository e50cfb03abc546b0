// Stand-in for an outside analytics SDK (com.analytics.agent.AnalyticsAgent: session start and end per screen).
// The service is not rebuilt here; the calls record nothing.
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {

    public static void resume(Context context) {
    }

    public static void pause(Context context) {
    }
}
