/*
 * Long-press handler for the padlock image in the lock dialog. It saves the desktop as locked and
 * then closes the dialog.
 */
package com.sytenia.launchers6.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class PadlockLongClickListener implements View.OnLongClickListener {
	private final Context context;
	private final AlertDialog dialog;

	PadlockLongClickListener(final Context context, final AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final boolean onLongClick(View view) {
		GestureSettings.setDesktopLocked(context, true);
		dialog.dismiss();
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
