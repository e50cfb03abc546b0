/*
 * Sorts AppInfo by the positions stored in ItemDatabase, read once when it is constructed. When
 * there are no stored rows it uses the model's name comparator. Apps without a record sort after
 * those with one, and records saved later do not affect an existing instance.
 */
package com.so.draggablegridviewpager;

import android.content.Context;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.database.ItemDatabase;
import com.sytenia.launchers6.database.ItemRecord;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class SavedOrderComparator implements Comparator {

	HashMap orderMap;
	private boolean useDefaultOrder;

	@Override
	public final int compare(Object first, Object second) {
		AppInfo leftAppInfo = (AppInfo) first, rightAppInfo = (AppInfo) second;
		if (useDefaultOrder) {
			return com.sytenia.launchers6.LauncherModel.getAppNameComparator().compare(leftAppInfo, rightAppInfo);
		}
		ItemRecord left = (ItemRecord) orderMap.get(leftAppInfo.componentName.flattenToString());
		ItemRecord right = (ItemRecord) orderMap.get(rightAppInfo.componentName.flattenToString());
		// Two apps with records compare by position, so positions 3 and 7 give a negative result.
		// Two apps without records give 0.
		return left == null ? (right == null ? 0 : 1) : (right == null ? -1 : Integer.compare(left.position, right.position));
	}

	public SavedOrderComparator(Context context) {
		final ItemDatabase dbHelper = ItemDatabase.getInstance(context);
		this.orderMap = new HashMap();

		List savedEntries = dbHelper.getAllRecords();
		if (savedEntries.size() == 0) {
			useDefaultOrder = true;
		}
		else {
			useDefaultOrder = false;
		}

		// If a component name appears more than once, the last row read sets its position.
		for(Object elem : savedEntries) { ItemRecord rec = (ItemRecord)elem;
			orderMap.put(rec.componentName, rec);
		}
	}
	
}
