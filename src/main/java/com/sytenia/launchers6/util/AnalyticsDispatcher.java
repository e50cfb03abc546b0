/*
 * Runnable that sends queued Google Analytics hits through GAServiceManager.dispatch and only logs
 * any exception it raises.
 */
package com.sytenia.launchers6.util;

import com.google.analytics.tracking.android.GAServiceManager;

final class AnalyticsDispatcher implements Runnable {
	final GoogleAnalyticsReceiver receiver;

	AnalyticsDispatcher(final GoogleAnalyticsReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		try {
			GAServiceManager.getInstance().dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
