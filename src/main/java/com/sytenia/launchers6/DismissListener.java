/*
 * Runs when the edit dialog is cancelled. It only tells the launcher the dialog closed and leaves
 * all edit state as it was.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnCancelListener {
	final IconEditDialog owner;

	DismissListener(IconEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.mLauncher.onEditDialogClosed();
	}
}
