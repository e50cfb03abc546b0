/*
 * Dialog button listener that does nothing. The AlertDialog still closes itself on the click.
 */
package com.sytenia.launchers6.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
