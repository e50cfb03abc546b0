package com.so.notificationtoolbar;

import android.content.Intent;
import android.widget.CompoundButton;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * Handles the toolbar on/off switch. It asks the service to build or stop the notification, stores
 * the new state, and broadcasts ACTION_TOOLBAR_CHANGED.
 */
final class ToolbarToggleListener implements CompoundButton.OnCheckedChangeListener {

	private final NotificationToolbarMoreActivity activity;	

	ToolbarToggleListener(final NotificationToolbarMoreActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button,
			final boolean checked) {
		// Enabling builds the notification, and disabling stops the service.
		if (checked) {
			// setPackage makes the service intent explicit, which recent Android versions require
			// for startService.
			this.activity.startService(
					new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
					.setPackage(this.activity.getPackageName())
					.putExtra("extra_tools_notify_operation", NotificationToolbarService.FLAG_JUST_ONE));
		} else {
			this.activity.startService(
					new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
					.setPackage(this.activity.getPackageName())
					.putExtra("extra_tools_notify_operation", NotificationToolbarService.FLAG_DISABLE));
		}
		
		// SaveClickListener reads this flag to decide whether to ask the service for a rebuild.
		GestureSettings.setToolbarEnabled(this.activity.context, checked);
		
		this.activity.sendBroadcast(new Intent(NotificationToolbarMoreActivity.ACTION_TOOLBAR_CHANGED));
	}
}
