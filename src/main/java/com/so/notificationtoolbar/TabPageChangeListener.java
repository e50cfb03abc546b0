package com.so.notificationtoolbar;

import android.support.v4.view.ViewPager;

/**
 * Marks only the tab at the selected page as selected, relying on tabContainer's child order
 * matching the page order from addTab.
 */
final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final TabBarController controller;	

	TabPageChangeListener(final TabBarController owner) {
		this.controller = owner;
	}

	@Override
    public final void onPageSelected(final int position) {
        for (int i = 0; i < this.controller.tabContainer.getChildCount(); i++) {
        	this.controller.tabContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
