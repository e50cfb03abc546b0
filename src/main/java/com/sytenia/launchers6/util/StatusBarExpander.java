/*
 * Task that expands the status bar through the hidden StatusBarManager.expand method, found by
 * reflection. expandNotificationPanelDelayed posts it. A null statusbar service skips the call,
 * and failures are only logged.
 */
package com.sytenia.launchers6.util;

import com.sytenia.launchers6.Launcher;

final class StatusBarExpander implements Runnable {
	private final Launcher launcher;

	StatusBarExpander(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		final Object statusBarService = launcher.getSystemService("statusbar");
		try {
			final Class statusbarManager = Class.forName("android.app.StatusBarManager");
			if (statusBarService != null) {
				// Sets the same pendingFlags value as the expand path in ComponentLauncher.
				launcher.pendingFlags = 1008;
				statusbarManager.getDeclaredMethod("expand").invoke(statusBarService);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
