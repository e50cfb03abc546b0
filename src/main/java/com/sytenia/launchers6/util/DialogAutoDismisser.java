/*
 * Dismisses an AlertDialog five seconds after start(). SystemUiHelper.showLockDialog uses it.
 */
package com.sytenia.launchers6.util;

import android.app.AlertDialog;
import android.os.CountDownTimer;

final class DialogAutoDismisser extends CountDownTimer {
	private final AlertDialog dialog;

	public DialogAutoDismisser(final AlertDialog dialog) {
		// Counts down 5000 ms in 1000 ms ticks. Only the finish does any work.
		super(5000L, 1000L);
		this.dialog = dialog;
	}


	@Override
	public final void onFinish() {
		try {
			// Exceptions from dismiss are swallowed.
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
	}
}
