/*
 * Receiver held by ShortcutFirstContainerView. On each broadcast it sets the selected state of the
 * wifi and mobile data tiles from what AppActionUtil reads for each setting.
 */
package com.so.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.launchers6.util.AppActionUtil;

final class ConnectivityReceiver extends BroadcastReceiver {
	final ShortcutFirstContainerView owner;

	ConnectivityReceiver(ShortcutFirstContainerView containerView) {
		super();
		owner = containerView;
	}

	/**
	 * Re-reads wifi and mobile data, each on its own, so one failed read leaves only its own
	 * tile as it was.
	 */
	public final void onReceive(Context context, Intent intent) {
		try {
			owner.wifiLayout.setSelected(AppActionUtil.isWifiEnabled(owner.context));
		} catch (Exception e) {

		}

		try {
			owner.dataLayout.setSelected(AppActionUtil.isMobileDataEnabled(owner.context));
		} catch (Exception e) {

		}
	}
}
