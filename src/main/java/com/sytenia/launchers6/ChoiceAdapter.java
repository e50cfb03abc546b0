/*
 * Adapter for the icon source list. Each row reuses the recycled view if one is given, or else
 * inflates layoutId through the dialog's inflater, and it shows the item's string in black. Rows
 * must be TextViews, because the view is cast directly.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ChoiceAdapter extends ArrayAdapter {
	/**
	 * getView inflates from this field, not from the layout passed to the super constructor, so
	 * changing it alters new rows only.
	 */
	int layoutId = R.layout.add_list_item;
	final IconEditDialog owner;

	public ChoiceAdapter(IconEditDialog owner, Context context, List objects) {
		super(context, R.layout.add_list_item, objects);
		this.owner = owner;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = owner.mInflater.inflate(layoutId, null);
		}

		TextView textView = (TextView) view;
		if (textView != null) {
			textView.setText((CharSequence) getItem(position));
		}
		textView.setTextColor(Color.BLACK);
		return view;
	}

}
