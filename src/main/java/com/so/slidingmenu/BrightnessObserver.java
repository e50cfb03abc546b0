/*
 * Watches brightness for ShortcutFirstContainerView, which registers it on both the level and the
 * mode setting URIs; on any change it re-reads the system brightness and passes it to
 * setBrightness, which reapplies the window level and updates the tile index.
 */
package com.so.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.Slog;

final class BrightnessObserver extends ContentObserver {
	final ShortcutFirstContainerView owner;

	BrightnessObserver(ShortcutFirstContainerView containerView, Handler handler) {
		super(handler);
		owner = containerView;
	}	
	
	public final void onChange(boolean selfChange) {
		try {
			Slog.log("brightness", "brightness6_1: " + AppActionUtil.getScreenBrightness(owner.context));
			owner.setBrightness(AppActionUtil.getScreenBrightness(owner.context));	
		} catch (Exception e) {
			Slog.log("brightness", "brightness6_2");
		}
	}
}
