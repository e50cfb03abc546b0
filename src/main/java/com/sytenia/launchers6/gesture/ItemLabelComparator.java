package com.sytenia.launchers6.gesture;

import com.sytenia.launchers6.AppInfo;

import java.util.Comparator;

/**
 * Sorts by label with String.compareTo, which is case-sensitive, so "Zoo" sorts before "apple".
 */
final class ItemLabelComparator implements Comparator {
    
    final IntentListAdapter adapter;
    
    ItemLabelComparator(IntentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        AppInfo item1 = (AppInfo)obj1;
        AppInfo item2 = (AppInfo)obj2;
        return item1.title.toString().compareTo(item2.title.toString());
    }

}
