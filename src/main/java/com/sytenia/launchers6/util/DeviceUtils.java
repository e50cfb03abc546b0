/*
 * Device and settings checks for the launcher. One scales the display density up for large
 * screens, one reports whether a view draws with hardware acceleration, and two read secure
 * settings to see whether an accessibility service or a notification listener is turned on. The
 * listener check reads the notification-listener setting on SDK 18 and later and falls back to the
 * accessibility check on older versions.
 */
package com.sytenia.launchers6.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Transformation;

public final class DeviceUtils {
	private static Transformation transformation = new Transformation();
	private static Matrix matrix = new Matrix();

	/**
	 * On screens whose short side is at least 600 dp, returns the next density bucket up. For
	 * example, a 1200x1920 screen at density 2.0 (320 dpi) has a 600 dp short side and gets 480.
	 * Smaller screens keep their own dpi.
	 */
	public static int getAdjustedDensityDpi(final Context context) {
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		final Resources resources = context.getResources();
		final int min = Math.min(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
		if ((int) (min / resources.getDisplayMetrics().density) >= 600) {
			switch (densityDpi) {
				case 120:
					return 160;
				case 160:
					return 240;
				case 240:
					return 320;
				case 320:
					return 480;
				case 480:
					return 640;
				case 213:
					return 320;
				default:
					// Densities outside the table are scaled by 1.5 and rounded. For example, 400
					// gives 600.
					return (int) (densityDpi * 1.5f + 0.5f);
			}
		}
		return densityDpi;
	}

	public static boolean isViewAccelerated(final View view) {
		// The SDK check comes before isHardwareAccelerated, which does not exist below SDK 11. A
		// null view counts as not accelerated.
		return view != null && Build.VERSION.SDK_INT >= 11 && view.isHardwareAccelerated();
	}

	/**
	 * True only when accessibility is enabled and the colon-separated list of enabled services
	 * contains serviceName, compared ignoring case. A missing setting counts as off.
	 */
	public static boolean isAccessibilityServiceEnabled(final Context context, final String serviceName) {
		int enabled = 0;
		String services = null;
		try {
			enabled = Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled");
		} catch (Settings.SettingNotFoundException ex) {
		}
		final TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
		if (enabled == 1) {
			services = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
			if (services != null) {
				splitter.setString(services);
				while (splitter.hasNext()) {
					final String next = splitter.next();
					// Whole entries are compared, so a service whose name merely contains
					// serviceName does not match.
					if (next.equalsIgnoreCase(serviceName)) return true;
				}
			}
		}
		return false;
	}

	public static boolean isNotificationListenerEnabled(final Context context) {
		boolean enabled;
		if (Build.VERSION.SDK_INT >= 18) {
			final String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
			// This is a substring test on the listener list. A null or empty list counts as off.
			enabled = (!TextUtils.isEmpty(listeners) && listeners.contains("com.niceui.notifier/com.niceui.notifier.extension.UnreadNotificationListenerService"));
		} else {
			enabled = isAccessibilityServiceEnabled(context, "com.niceui.notifier/com.niceui.notifier.extension.UnreadNotificationListenerAcc");
		}
		return enabled;
	}
}
