/*
 * Keeps the airplane tile of ShortcutFirstContainerView in sync: on each airplane-mode broadcast
 * it re-reads the setting through the owner's context and marks the tile selected when the mode is
 * on.
 */
package com.so.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.util.AppActionUtil;

final class AirplaneModeReceiver extends BroadcastReceiver{
	final ShortcutFirstContainerView owner;

	AirplaneModeReceiver(ShortcutFirstContainerView containerView) {
		super();
		owner = containerView;
	}
	
	public final void onReceive(Context context, Intent intent) {
		try {
			owner.airplaneLayout.setSelected(AppActionUtil.isAirplaneModeOn(owner.context));
		} catch (Exception e) {

		}
	}
}
