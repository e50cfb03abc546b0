// Stand-in for an outside app-install tracking SDK (com.so.apps.AppTracker, told of each newly
// installed package). The service is not rebuilt here; the calls record nothing.
package com.so.apps;

import android.content.Context;

public final class AppTracker {
    private static AppTracker sInstance;

    public static synchronized AppTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppTracker();
        }
        return sInstance;
    }

    public void onAppInstalled(String packageName) {
    }
}
