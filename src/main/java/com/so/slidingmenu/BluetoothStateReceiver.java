/*
 * Mirrors the Bluetooth adapter state onto the Bluetooth tile of ShortcutSecondContainerView,
 * which registers this receiver for ACTION_STATE_CHANGED; each broadcast re-queries the enabled
 * state rather than reading the intent extras.
 */
package com.so.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.util.AppActionUtil;

final class BluetoothStateReceiver extends BroadcastReceiver{
	final ShortcutSecondContainerView owner;

	BluetoothStateReceiver(ShortcutSecondContainerView containerView) {
		super();
		owner = containerView;
	}

	public final void onReceive(Context context, Intent intent) {
		try {
			owner.bluetoothLayout.setSelected(AppActionUtil.isBluetoothEnabled());
		} catch (Exception e) {

		}
	}
}
