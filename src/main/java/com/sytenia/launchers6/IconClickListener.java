/*
 * Tapping the icon stores the title typed so far in customTitle, so that a rebuilt dialog can show
 * it again, and then opens the icon source list.
 */
package com.sytenia.launchers6;

import android.view.View;
import android.widget.EditText;

final class IconClickListener implements View.OnClickListener {
	final IconEditDialog owner;
	private final EditText titleInput;

	IconClickListener(IconEditDialog owner, EditText title) {
		this.owner = owner;
		titleInput = title;
	}

	@Override
	public final void onClick(View view) {
		owner.customTitle = titleInput.getText().toString();
		owner.showIconSourceDialog();
	}
}
