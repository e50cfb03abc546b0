package com.so.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BatMobi ad module (an outside ad SDK wrapper that can't be had here). It has no
 * ads: no ad packages, and the ad service never runs.
 */
public final class BatMobiAdService {

    /** Packages of the apps the ads promote: none. */
    public static List getAdPackageNames() {
        return new ArrayList();
    }

    /** Whether ads may be loaded now: never. */
    public static boolean canLoadAds(Context context) {
        return false;
    }

    /** Loads ads through the loader: there are none to load. */
    public static void loadAds(Context context, BatMobiAdLoader loader) {
    }
}
