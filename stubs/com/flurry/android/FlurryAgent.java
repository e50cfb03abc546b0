// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent). The service is not rebuilt
// here; the calls record nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    /**
     * The Flurry SDK would start a session under this API key; here the key is ignored and no
     * session starts.
     */
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void logEvent(String eventId) {
    }
}
