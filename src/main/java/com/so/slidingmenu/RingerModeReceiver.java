/*
 * On each ringer-mode broadcast, stores the current mode's index in the owning
 * ShortcutFirstContainerView and redraws its ringer tile with doit false, so the mode is shown but
 * not written back.
 */
package com.so.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.util.AppActionUtil;

final class RingerModeReceiver extends BroadcastReceiver {
	final ShortcutFirstContainerView owner;

	RingerModeReceiver(ShortcutFirstContainerView containerView) {
		super();
		owner = containerView;
	}
	
	public final void onReceive(Context context, Intent intent) {
		owner.ringerIndex = AppActionUtil.getRingerIndex(context);
		owner.setRingerMode(owner.ringerIndex, false);
	}
}
