/*
 * Saves the toolbar choice and closes the activity. It joins the selectedTools values for the five
 * tool keys, in a fixed order, into one ";"-separated string and stores it with GestureSettings.
 * If the toolbar is enabled, it asks the service to rebuild the notification.
 */
package com.so.notificationtoolbar;

import android.content.Intent;
import android.view.View;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class SaveClickListener implements View.OnClickListener {
	private final NotificationToolbarMoreActivity activity;	

	SaveClickListener(final NotificationToolbarMoreActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(final View v) {
		// Entry order is slot order in buildItems: the first value fills slot 1 and the fifth
		// fills slot 6. A missing map value is appended as "null".
		StringBuffer toolbarItems = new StringBuffer();
		toolbarItems.append((String) this.activity.selectedTools.get(NotificationToolbarMoreActivity.TOOL_ALL_APPS))
				.append(";")
				.append((String) this.activity.selectedTools.get(NotificationToolbarMoreActivity.TOOL_WIFI))
				.append(";")
				.append((String) this.activity.selectedTools.get(NotificationToolbarMoreActivity.TOOL_MOBILE_DATA))
				.append(";")
				.append((String) this.activity.selectedTools.get(NotificationToolbarMoreActivity.TOOL_TORCH))
				.append(";")
				.append((String) this.activity.selectedTools.get(NotificationToolbarMoreActivity.TOOL_BOOST))
				.append(";");
		GestureSettings.setToolbarItems(this.activity.context, toolbarItems.toString());
		
		// When the toolbar is disabled, the string is only stored and is read on the next
		// FLAG_JUST_ONE.
		if (GestureSettings.isToolbarEnabled(this.activity.context)) {
			this.activity.startService(
					new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
					.setPackage(this.activity.getPackageName())
					.putExtra("extra_tools_notify_operation", NotificationToolbarService.FLAG_JUST_ONE));
		}
		
		this.activity.finish();
	}
}
