/*
 * Clears the first slot of a boolean array shared with SystemUiHelper.showLockDialog when the
 * dialog is dismissed, so a later call can show the dialog again.
 */
package com.sytenia.launchers6.util;

import android.content.DialogInterface;

final class DismissFlagResetter implements DialogInterface.OnDismissListener {
	private final boolean[] flags;

	DismissFlagResetter(final boolean[] flags) {
		this.flags = flags;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		flags[0] = false;
	}
}
