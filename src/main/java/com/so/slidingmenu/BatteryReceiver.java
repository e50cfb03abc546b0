/*
 * Receives battery-change broadcasts for a KkToolView and writes the reported charge level, with a
 * percent sign, into its label; a missing extra shows 0%.
 */
package com.so.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
    final KkToolView owner;

    BatteryReceiver(final KkToolView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final int currentLevel = intent.getIntExtra("level", 0);
        owner.batteryLevelText.setText(currentLevel + "%");
    }
}
