/*
 * Keeps a row of tabs in step with a ViewPager whose pages are ListViews already present under the
 * pager, found by id. addTab inflates a tab view, maps it to its index, and records the list id
 * and a scroll position. TabClickListener, TabPageChangeListener and TabPagerAdapter read these
 * shared fields. The constructor wires the adapter and page listener into the pager.
 */
package com.so.notificationtoolbar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab栏控制器，管理多个listview的切换和加入
 */
public final class TabBarController {
	/**
	 * listIds, listPositions and the tab views share index order: the nth tab added is page n and
	 * shows list n.
	 */
	private Context context;
	ViewGroup tabContainer;
	/**
	 * Maps each tab view to its page index for TabClickListener.
	 */
	Map tabIndexes = new HashMap();
	ViewPager viewPager;
	List listIds = new ArrayList();
	/**
	 * Positions that refreshListSelection restores to each list.
	 */
	private ArrayList listPositions = new ArrayList();
	private View.OnClickListener tabClickListener;
	private PagerAdapter pagerAdapter;

	public TabBarController(Context context, ViewGroup tabContainer,
			ViewPager viewPager) {
		this.tabClickListener = new TabClickListener(this);
		this.pagerAdapter = new TabPagerAdapter(this);
		this.context = context;
		this.tabContainer = tabContainer;
		this.viewPager = viewPager;
		// The adapter reports zero pages until the first addTab.
		viewPager.setAdapter(pagerAdapter);
		viewPager
				.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	public final void addTab(AppInfo appInfo, int listViewId, int position) {
		View view = LayoutInflater
				.from(this.context)
				.inflate(
						R.layout.tab_notification_toolbar_more,
						this.tabContainer, false);
		// With a null appInfo the tab keeps the layout's default text and icon.
		if (appInfo != null) {
			((TextView) view.findViewById(R.id.tab_text)).setText(appInfo.title);
			((ImageView) view.findViewById(R.id.tab_icon))
					.setImageBitmap(appInfo.iconBitmap);
		}
		view.setOnClickListener(this.tabClickListener);
		// The index is the tab count before adding, so the third tab gets 2.
		int index = listIds.size();
		// A tab added for the page already showing starts selected.
		view.setSelected(viewPager.getCurrentItem() == index);
		tabIndexes.put(view, Integer.valueOf(index));
		tabContainer.addView(view);
		listIds.add(Integer.valueOf(listViewId));
		listPositions.add(Integer.valueOf(position));
		// Tells the pager the page count grew.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Scrolls each list, looked up in the pager by its id, to the position recorded for it in
	 * addTab; it does nothing when no tab has been added.
	 */
	public final void refreshListSelection() {
		if (viewPager == null || listIds == null || listIds.size() <= 0) {
			return;
		}
		for (int i = 0; i < listIds.size(); i++) {
			((ListView) viewPager.findViewById(((Integer) listIds.get(i))
					.intValue()))
					.setSelection(((Integer) listPositions.get(i)).intValue());
		}
	}
}
