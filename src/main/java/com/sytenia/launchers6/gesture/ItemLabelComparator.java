/*
 * Orders AppInfo rows by the string form of their titles, case-sensitively, for
 * IntentListAdapter's resolved-intent lists.
 */
package com.sytenia.launchers6.gesture;

import com.sytenia.launchers6.AppInfo;

import java.util.Comparator;

final class ItemLabelComparator implements Comparator {
    
    final IntentListAdapter adapter;
    
    ItemLabelComparator(IntentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object first, Object second) {
        AppInfo item1 = (AppInfo)first;
        AppInfo item2 = (AppInfo)second;
        // Uppercase letters sort before lowercase, e.g. "Zoom" before "alarm".
        return item1.title.toString().compareTo(item2.title.toString());
    }

}
