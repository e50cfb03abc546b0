package com.so.ad;

import android.content.Context;

/**
 * Stand-in for the BatMobi ad loader of the outside ad SDK (obfuscated name kept as the code calls
 * it). It loads nothing.
 */
public final class p {

    private p() {
    }

    public static p b(Context context) {
        return new p();
    }
}
