package com.so.notificationtoolbar;

import android.view.View;

/**
 * Switches the pager to the page index recorded in tabIndexes for the clicked tab view.
 */
final class TabClickListener implements View.OnClickListener {

	private final TabBarController controller;	

	TabClickListener(final TabBarController owner) {
		this.controller = owner;
	}

	@Override
	public final void onClick(final View view) {
		this.controller.viewPager.setCurrentItem(((Integer) this.controller.tabIndexes.get(view)).intValue());
	}
}
