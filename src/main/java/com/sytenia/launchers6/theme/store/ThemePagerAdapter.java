/*
 * Pager adapter whose pages are ready-made views held in a list. instantiateItem adds the view at
 * the position to the container and returns that view as the page key, which is why
 * isViewFromObject compares by identity. destroyItem removes the view again.
 */
package com.sytenia.launchers6.theme.store;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ThemePagerAdapter extends PagerAdapter {

    private List pages;

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ThemePagerAdapter(List list) {
        this.pages = list;
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        viewGroup.addView((View) this.pages.get(position), 0);
        return this.pages.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }
}
