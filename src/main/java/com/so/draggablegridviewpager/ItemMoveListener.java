/*
 * Handles a drag from index from to index to. It first rewrites the position of the moved app's
 * record and of every record between the two indices, queueing each in pendingUpdates. It then
 * moves the AppInfo within activity.items and notifies the adapter once. Indices are read before
 * the list changes, so they refer to the old order.
 */
package com.so.draggablegridviewpager;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.database.ItemRecord;

final class ItemMoveListener implements OnItemMoveListener {
    final DraggableGridViewPagerTestActivity activity;

    ItemMoveListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override 
    public final void onItemMoved(final int from, final int to) {
        if (activity.adapter != null) {
            AppInfo item = activity.adapter.getItemAt(from);
            String compString = item.componentName.flattenToString();
            ItemRecord record = (ItemRecord) activity.entriesByComponent.get(compString);
            if(record != null) {
                // The same record can be queued again on later moves; each updateRecord call
                // writes its position at that time.
                record.position = to; activity.pendingUpdates.add(record);
            }

            // Reorder others in between
            if(from > to) {
                // Moving from 5 to 2 shifts the apps at 4, 3 and 2 to positions 5, 4 and 3.
                for (int i = from - 1; i > to - 1; i--) {
                    String keyName = activity.adapter.getItemAt(i).componentName.flattenToString();
                    ItemRecord rec = (ItemRecord) activity.entriesByComponent.get(keyName);
                    if(rec != null) { 
                        rec.position = i + 1; activity.pendingUpdates.add(rec);
                    }
                }
            }
            else {
                // Moving from 2 to 5 shifts the apps at 3, 4 and 5 to positions 2, 3 and 4.
                for (int i = from + 1; i < to + 1; i++) {
                    String keyName = activity.adapter.getItemAt(i).componentName.flattenToString();
                    ItemRecord rec = (ItemRecord) activity.entriesByComponent.get(keyName);
                    if(rec != null) { 
                        rec.position = i - 1; activity.pendingUpdates.add(rec);
                    }
                }
            }
            
            activity.adapter.setNotifyOnChange(false);
            // After removal the later indices shift down by one, so inserting at to puts the app
            // at index to whichever way it moved.
            activity.adapter.removeItem(item);
            activity.adapter.insertItem(item, to);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
