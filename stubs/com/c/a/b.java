// Stand-in for an outside mobile analytics agent (com.c.a.b: session start and
// end per screen, counted events). The service is not rebuilt here; the calls record nothing.
package com.c.a;

import android.content.Context;

import java.util.Map;

public final class b {

    /** Session start, called from onResume. */
    public static void b(Context context) {
    }

    /** Session end, called from onPause. */
    public static void a(Context context) {
    }

    public static void a(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map attributes) {
    }
}
