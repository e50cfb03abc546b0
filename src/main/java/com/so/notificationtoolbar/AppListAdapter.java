/*
 * Adapter that fills list rows for NotificationToolbarMoreActivity from a list of AppInfo objects.
 * Each row shows the app title, its icon and a radio marker. The marker is checked when the
 * activity's selectedTools entry for this list matches the app. Rows are reused through
 * convertView, so every view is set again on each bind.
 */
package com.so.notificationtoolbar;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.R;

import java.util.ArrayList;

final class AppListAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView casts to AppInfo; any other element type fails at that cast.
	 */
	private ArrayList items;
	
	private final NotificationToolbarMoreActivity activity;	

	AppListAdapter(final NotificationToolbarMoreActivity owner, final ArrayList items) {
		this.activity = owner;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position is used as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.notification_app_list_item, parent, false);
		}
		if (this.items != null) {
			AppInfo appInfo = (AppInfo) items.get(position);
			// The row's tag carries the AppInfo that was bound to it.
			convertView.setTag(appInfo);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.iconNotification);
			RadioButton markerView = (RadioButton) convertView.findViewById(R.id.markNotification);
			TextView nameView = (TextView) convertView.findViewById(R.id.appNameNotification);
			nameView.setText(appInfo.title);
			// Drawing a recycled bitmap throws, so null or recycled icons are not set and the
			// reused row's icon is cleared instead.
			if (appInfo.iconBitmap != null && !appInfo.iconBitmap.isRecycled()) {
				iconView.setImageBitmap(appInfo.iconBitmap);
			} else {
				iconView.setImageDrawable(null);
			}
			// selectedTools is keyed by the parent list's tag. The marker is checked if the stored
			// value equals the app's key, or if componentName is non-null and its short flattened
			// form equals the value (&& binds tighter than ||).
			String selected = (String) activity.selectedTools.get(parent
					.getTag());
			markerView
					.setChecked((TextUtils.equals(selected,
							appInfo.key))
							|| appInfo.componentName != null
							&& TextUtils.equals(
									selected,
									appInfo.componentName.flattenToShortString()));
		}
		return convertView;
	}
}
