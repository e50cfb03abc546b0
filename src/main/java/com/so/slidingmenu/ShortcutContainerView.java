/*
 * Sidebar card that inflates its pager layout and builds the two toggle pages once. It hands them
 * to a ThemePagerAdapter in order, so page 0 is ShortcutFirstContainerView and page 1 is
 * ShortcutSecondContainerView. release first lets the base class free the camera, then unregisters
 * both pages' receivers.
 */
package com.so.slidingmenu;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.ThemePagerAdapter;

import java.util.ArrayList;

/**
 * The quick toggles: two pages of a pager, wifi, mobile data, ringer, brightness and airplane
 * mode first, then bluetooth and auto-rotate. Each page keeps itself in step with the system
 * through its own receivers until the card is released.
 */
public final class ShortcutContainerView extends BaseContainer {
	final ShortcutFirstContainerView firstPage;
	final ShortcutSecondContainerView secondPage;

	public ShortcutContainerView(Context context) {
		super(context);
		inflate(context, R.layout.sliding_bar_shortcut_container, this);
		firstPage = new ShortcutFirstContainerView(context);
		secondPage = new ShortcutSecondContainerView(context);
		ArrayList pages = new ArrayList();
		pages.add(firstPage);
		pages.add(secondPage);
		((ViewPager) findViewById(R.id.shortcut_viewpager)).setAdapter(new ThemePagerAdapter(pages));
	}

	@Override
	public final void release() {
		super.release();
		firstPage.unregisterReceivers();
		secondPage.unregisterReceivers();
	}
}
