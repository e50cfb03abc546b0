/*
 * Receiver owned by NotificationToolbarService. It writes both switch states into the service's
 * fields before calling refreshNotification, so the redrawn notification uses the new values.
 */
package com.so.notificationtoolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Reads the wifi and mobile data states again when connectivity changes, so the switch icons
 * follow changes made outside the toolbar.
 */
final class ToolbarStateReceiver extends BroadcastReceiver {

	private final NotificationToolbarService service;

	ToolbarStateReceiver(final NotificationToolbarService owner) {
		this.service = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Gets WifiManager through the service's application context, whatever context the
		// broadcast arrives with.
		WifiManager wifiManager = (WifiManager) service.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		service.wifiEnabled = wifiManager.isWifiEnabled();
		service.mobileDataEnabled = service.isMobileDataEnabled();
		service.refreshNotification();
	}
}
