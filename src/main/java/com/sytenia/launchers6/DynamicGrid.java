/*
 * Builds one DeviceProfile from the context at construction and hands out that same instance on
 * every call.
 */
package com.sytenia.launchers6;

import android.content.Context;

/**
 * Holds the device profile of the current display.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    DynamicGrid(Context context) {
        mProfile = new DeviceProfile(context);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }
}
