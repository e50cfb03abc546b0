package com.so.notificationtoolbar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are existing views looked up by id rather than created.
 * instantiateItem adds nothing to the container and destroyItem removes nothing, so the lists stay
 * in place. The page key is the view itself, hence the identity test.
 */
final class TabPagerAdapter extends PagerAdapter {

	private final TabBarController controller;	

	TabPagerAdapter(final TabBarController owner) {
		this.controller = owner;
	}

    @Override
    public final int getCount() {
        return this.controller.listIds.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
	    return this.controller.viewPager.findViewById(((Integer) this.controller.listIds.get(position)).intValue());
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
    }
}
