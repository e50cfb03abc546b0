/*
 * All seven fields are set at once by the constructor. They are package-private and not final, so
 * other code in this package can change them afterwards.
 */
package com.so.notificationtoolbar;

import android.graphics.Bitmap;

/**
 * One slot of the toolbar notification: what it shows, which views of notify_tools show it, and
 * the operation its click sends (key is the tool name or the app's flattened component).
 */
final class ToolbarItem {
	Bitmap icon;
	String title;
	int type;
	String key;
	int containerId;
	int imageId;
	int textId;

	ToolbarItem(final NotificationToolbarService service, final Bitmap icon,
			final String title, final int type, final String key,
			final int containerId, final int imageId, final int textId) {
		this.icon = icon;
		this.title = title;
		this.type = type;
		this.key = key;
		this.containerId = containerId;
		this.imageId = imageId;
		this.textId = textId;
	}
}
