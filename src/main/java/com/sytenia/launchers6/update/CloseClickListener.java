/*
 * Closes the update screen when its button is clicked, with no other effect.
 */
package com.sytenia.launchers6.update;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final CheckUpdateActivity activity;

	CloseClickListener(CheckUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
