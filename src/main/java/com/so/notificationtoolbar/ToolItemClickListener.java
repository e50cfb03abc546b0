/*
 * Handles a tap in any slot list of the toolbar settings screen. It writes the choice into the
 * activity's selectedTools, redraws the list so the radio marks follow, and gives the matching tab
 * the chosen title and icon. One instance serves all five lists; each list's tag and id tell them
 * apart.
 */
package com.so.notificationtoolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.R;

final class ToolItemClickListener implements AdapterView.OnItemClickListener {

	private final NotificationToolbarMoreActivity activity;

	ToolItemClickListener(final NotificationToolbarMoreActivity owner) {
		this.activity = owner;
	}

	/**
	 * The list's tag names the slot. The chosen row fills it (a tool by its name, an app by its
	 * short flattened component), the radio marks move, and the slot's tab shows the choice.
	 */
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// Reads the row's AppInfo from the view's tag, not from the adapter by position.
		AppInfo appInfo = (AppInfo) view.getTag();
		// An entry with a key is stored under that key, and any other entry under its short
		// flattened component, which are the same two forms indexOf matches.
		activity.selectedTools.put(parent.getTag(), appInfo.key != null ? appInfo.key
				: appInfo.componentName.flattenToShortString());
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();

		TabBarController tabs = activity.tabBarController;
		// The list's index in listIds is used as the tab's child index in tabContainer.
		int index = tabs.listIds.indexOf(Integer.valueOf(parent.getId()));
		ViewGroup tab = (ViewGroup) tabs.tabContainer.getChildAt(index);
		((TextView) tab.findViewById(R.id.tab_text)).setText(appInfo.title);
		((ImageView) tab.findViewById(R.id.tab_icon)).setImageBitmap(appInfo.iconBitmap);
	}
}
