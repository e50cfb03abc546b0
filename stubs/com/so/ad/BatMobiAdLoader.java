package com.so.ad;

import android.content.Context;

/**
 * Stand-in for the BatMobi ad loader of the outside ad SDK. It loads nothing.
 */
public final class BatMobiAdLoader {

    private BatMobiAdLoader() {
    }

    public static BatMobiAdLoader create(Context context) {
        return new BatMobiAdLoader();
    }
}
