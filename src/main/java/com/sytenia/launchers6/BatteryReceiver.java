package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
    final Launcher mLauncher;

    BatteryReceiver(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // The level is 0 when the extra is missing.
        mLauncher.batteryLevel = intent.getIntExtra("level", 0);
        // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING. Full and every other status count as
        // not charging.
        switch (intent.getIntExtra("status", 0)) {
            case 2:
                mLauncher.charging = true;
                break;

            default:
                mLauncher.charging = false;
                break;
        }
        mLauncher.updateBatteryIndicator();
    }
}
