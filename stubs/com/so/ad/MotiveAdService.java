package com.so.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Motive ad module (an outside ad SDK wrapper that can't be had here), whose
 * promoted packages are games. It has no ads: no ad packages.
 */
public final class MotiveAdService {

    public static List getAdPackageNames() {
        return new ArrayList();
    }
}
