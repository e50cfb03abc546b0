/*
 * Receives battery status broadcasts, copies the charge level and a charging flag onto the
 * launcher, then has it redraw its battery indicator.
 */
package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {
    final Launcher mLauncher;

    BatteryReceiver(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The raw level is stored with no scaling by EXTRA_SCALE; a missing extra reads as 0.
        mLauncher.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Full and every other status count as not charging.
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                mLauncher.charging = true;
                break;

            default:
                mLauncher.charging = false;
                break;
        }
        mLauncher.updateBatteryIndicator();
    }
}
