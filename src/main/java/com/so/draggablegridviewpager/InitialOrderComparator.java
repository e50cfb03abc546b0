/*
 * Orders apps by the saved position of their record in entriesByComponent. As a side effect, an
 * app with no record gets a new ItemRecord queued in pendingInserts, at most once per component,
 * with a position past maxPosition. Apps without a record sort after apps that have one, and two
 * apps without records compare equal.
 */
package com.so.draggablegridviewpager;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.database.ItemRecord;

import java.util.Comparator;
import java.util.Iterator;

final class InitialOrderComparator implements Comparator {
    final DraggableGridViewPagerTestActivity activity;

    InitialOrderComparator(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object first, Object second) {
        return compareAndRegister((AppInfo)first, (AppInfo)second);
    }

    private int compareAndRegister(AppInfo left, AppInfo right) {
        int result = 0;
        try {
            ItemRecord leftRec = (ItemRecord)activity.entriesByComponent.get(left.componentName.flattenToString());
            ItemRecord rightRec = (ItemRecord)activity.entriesByComponent.get(right.componentName.flattenToString());
            
            if(leftRec == null) {
                ItemRecord rec = new ItemRecord();
                // The new position follows both the saved rows and the earlier queued records:
                // with maxPosition 20 and two records queued, it is 23. A duplicate is discarded
                // after this is computed.
                rec.title = left.title.toString(); rec.componentName = left.componentName.flattenToString(); rec.position = activity.maxPosition + activity.pendingInserts.size() + 1;
                // Make sure no dups
                boolean existed = false;
                for(Object elem : activity.pendingInserts) { if((((ItemRecord)elem).componentName).equals(rec.componentName)) { existed = true; break; } }
                if(!existed) { activity.pendingInserts.add(rec); }

                // An app without a record sorts after the apps that have one.
                if(rightRec != null) return 1;
            }
            if(rightRec == null) {
                ItemRecord rec = new ItemRecord();
                rec.title = right.title.toString(); rec.componentName = right.componentName.flattenToString(); rec.position = activity.maxPosition + activity.pendingInserts.size() + 1;
                // Make sure no dups
                boolean existed = false;
                for(Object elem : activity.pendingInserts) { if((((ItemRecord)elem).componentName).equals(rec.componentName)) { existed = true; break; } }
                if(!existed) { activity.pendingInserts.add(rec); }

                // Returns 0 when neither app has a record, and -1 when only the left one does.
                return leftRec == null ? 0 : -1;
            }

            // Both records exist at this point, so the lower position sorts first.
            if (leftRec != null) {
                result = -1;
                if (rightRec != null) {
                    // 1 covers the case where the left position is greater.
                    result = 1;
                    if (leftRec.position < rightRec.position) return -1;
                    if (leftRec.position == rightRec.position) return 0;
                }
            }
        }
        catch (Exception e) { }

        return result;
    }
}
