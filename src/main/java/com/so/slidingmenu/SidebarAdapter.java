/*
 * Feeds the fragment's containers list to the sidebar ListView, one container view per row, and
 * reads the live list on every call.
 */
package com.so.slidingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytenia.launchers6.R;

public final class SidebarAdapter extends BaseAdapter {
	final SidebarFragment fragment;

	public SidebarAdapter(SidebarFragment fragment) {
        super();
        this.fragment = fragment;
    }

	public final int getCount() {
		return fragment.containers.size();
	}

	public final Object getItem(int position) {
		return fragment.containers.get(position);
	}

	public final long getItemId(int position) {
		return  position;
	}

	/**
	 * Each container is a single View instance that can sit in only one parent, so its old row is
	 * emptied entirely before it is placed here. Errors leave the row as it was.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		View content = convertView;
		if (convertView == null) {	
			content = LayoutInflater.from(fragment.context).inflate(R.layout.slidingmenu_list_item, null);
		}
		try {
			BaseContainer container = (BaseContainer) fragment.containers.get(position);
			if (container.getParent() != null) {
				ViewGroup parentContainer = (ViewGroup) container.getParent();
				parentContainer.removeAllViews();
			}
			// a recycled row still holds the card it showed before
			((ViewGroup) content).removeAllViews();
			((ViewGroup) content).addView(container);	
		} catch (Exception e) {
			
		}
		
		return content;
	}
}
