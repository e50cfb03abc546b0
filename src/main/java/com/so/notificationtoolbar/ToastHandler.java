package com.so.notificationtoolbar;

import android.os.Handler;
import android.os.Message;

/**
 * Runs CleanToastView steps by message code on the handler's thread: 1 shows cleaning, 2 shows the
 * result, 3 removes the view, and other codes are ignored.
 */
final class ToastHandler extends Handler {
	
	private final CleanToastView toastView;
	
	ToastHandler(final CleanToastView toastView) {
		this.toastView = toastView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			toastView.showCleaning();
			break;
		case 2:
			toastView.showCleanResult();
			break;
		case 3:
			toastView.removeView();
			break;
		}
	}
}
