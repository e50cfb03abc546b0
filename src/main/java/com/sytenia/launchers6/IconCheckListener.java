/*
 * Keeps the dialog's useCustomIcon equal to the checkbox state. saveItemChanges and
 * ConfirmClickListener read that field.
 */
package com.sytenia.launchers6;

import android.widget.CompoundButton;

final class IconCheckListener implements CompoundButton.OnCheckedChangeListener {
	final IconEditDialog owner;

	IconCheckListener(IconEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.useCustomIcon = isChecked;
	}
}
