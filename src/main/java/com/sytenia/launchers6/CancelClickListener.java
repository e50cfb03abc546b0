/*
 * Cancel-button handler that drops the previewed picture, the remembered title and the checkbox
 * state, so that no leftover picture or title reaches a rebuilt dialog. It then tells the launcher
 * the dialog closed.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final IconEditDialog owner;

	CancelClickListener(IconEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.customBitmap != null) {
			owner.customBitmap = null;
		}
		owner.customTitle = null;
		owner.useCustomIcon = false;
		owner.mLauncher.onEditDialogClosed();
	}
}
