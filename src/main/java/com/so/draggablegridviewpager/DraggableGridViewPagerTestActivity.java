/*
 * Lets the user reorder the launcher's filtered app list on a paged grid and keeps each app's
 * position as an ItemRecord keyed by its flattened component name. onCreate copies the model's
 * list. With no saved rows it sorts the copy by name and queues a record for every app. Otherwise
 * it loads the saved rows, sorts by saved position through InitialOrderComparator, and inserts
 * records for apps that had none. The listeners then share items, entriesByComponent and the
 * pending lists with this activity, and savePendingChanges writes the queued records when Done is
 * pressed.
 */
package com.so.draggablegridviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import com.sytenia.launchers6.AppsCustomizePagedView;
import com.sytenia.launchers6.LauncherModel;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.database.ItemDatabase;
import com.sytenia.launchers6.database.ItemRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DraggableGridViewPagerTestActivity extends Activity {
    LauncherModel launcherModel;
    ArrayList items;
    Drawable defaultIcon;
    private DraggableGridViewPager gridPager;
    GridAdapter adapter;

    HashMap entriesByComponent;
    List pendingInserts, pendingUpdates, pendingDeletes;
    ItemDatabase database;
    boolean isFirstLaunch = false;

    private int maxId = 0;
    int maxPosition = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draggable_grid_view_pager_test);
        getActionBar().setTitle(R.string.sort_style_custom);

        LauncherAppState app = LauncherAppState.getInstance();
        launcherModel = app.getModel();
        // Work on a copy of the model's app list
        items = (ArrayList) launcherModel.allAppsList.data.clone();
        AppsCustomizePagedView.filterApps(this, items);

        pendingInserts = new ArrayList(); pendingDeletes = new ArrayList(); pendingUpdates = new ArrayList();
        entriesByComponent = new HashMap();
        defaultIcon = app.getIconCache().getDefaultIcon();
        database = ItemDatabase.getInstance(this);

        // Any exception while loading or sorting is swallowed, so the grid is still built from
        // items in whatever order it has reached by then.
        try {
            List savedEntries = database.getAllRecords();
            // Nothing saved yet: start from the default app order
            if(savedEntries.size() == 0) {
                isFirstLaunch = true;
                Collections.sort(items, LauncherModel.getAppNameComparator());
                // On first launch, initEntries gives the name-sorted apps positions 0 to n-1 and
                // only queues them, so nothing is stored until Done calls savePendingChanges.
                initEntries(savedEntries);
            }
            else {
                isFirstLaunch = false;
                loadEntries(savedEntries);
                // loadEntries must run first because the comparator looks up entriesByComponent
                // and maxPosition; while sorting, it also queues records for apps that have none,
                // which initEntries then inserts.
                Collections.sort(items, new InitialOrderComparator(this));
                initEntries(savedEntries);
            }
        }
        catch(Exception e) { }

        gridPager = (DraggableGridViewPager)findViewById(R.id.draggable_grid_view_pager);
        adapter = new GridAdapter(this, this);
        gridPager.setAdapter(adapter);
        gridPager.setOnPageChangeListener(new PageChangeListener(this));
        gridPager.setOnItemClickListener(new ItemClickListener(this));
        gridPager.setOnItemLongClickListener(new ItemLongClickListener(this));
        gridPager.setOnItemMoveListener(new ItemMoveListener(this));

        Button cancel = (Button) findViewById(R.id.cancel);
        Button done = (Button) findViewById(R.id.done);
        cancel.setOnClickListener(new CancelClickListener(this));
        done.setOnClickListener(new DoneClickListener(this));
    }

    protected void onResume() {
        super.onResume();
        com.c.a.b.b(this);
    }

    protected void onPause() {
        super.onPause();
        com.c.a.b.a(this);
    }

    /**
     * Inserts are written before updates, and each list is cleared after writing, so calling this
     * again does not write the same records twice.
     */
    protected final void savePendingChanges() {
        if(database == null) database = ItemDatabase.getInstance(this);
        if(pendingInserts.size() > 0) {
            for(Object record : pendingInserts) database.addRecord((ItemRecord)record);
            pendingInserts.clear();
        }
        if(pendingUpdates.size() > 0) {
            for(Object record : pendingUpdates) database.updateRecord((ItemRecord)record);
            pendingUpdates.clear();
        }
    }

    /**
     * In both branches every new record is entered in entriesByComponent, which is what
     * ItemMoveListener looks up to change positions.
     */
    private void initEntries(List entries) {
        int length = items.size();

        if (isFirstLaunch) {
            for (int i = 0; i < length; i++) {
                AppInfo item = (AppInfo)items.get(i);
                ItemRecord rec = new ItemRecord();
                rec.title = item.title.toString();
                rec.componentName = item.componentName.flattenToString();
                rec.position = i;
                entriesByComponent.put(rec.componentName, rec);

                pendingInserts.add(rec);
            }
            return;
        }

        // Store records of newly installed apps
        if(!pendingInserts.isEmpty()) {
            if(database == null) database = ItemDatabase.getInstance(this);
            if(pendingInserts.size() > 0) {
                for(int i = 0; i < pendingInserts.size(); i++) {
                    ItemRecord rec = (ItemRecord)(pendingInserts.get(i));
                    // New ids continue past the largest saved id: with maxId 12, two queued apps
                    // get 13 and 14.
                    long result = database.insertRecord(rec, maxId + i + 1);
                    // A result of -1 leaves the record out of entriesByComponent, so later moves
                    // of that app change no stored position.
                    if(result != -1) { 
                        rec.id = (int)result;
                        entriesByComponent.put(rec.componentName, rec);
                    }
                }
                // Clearing here stops savePendingChanges from adding these already inserted
                // records a second time.
                pendingInserts.clear();
            }
        }

    }

    /**
     * Fills the lookup map from the saved rows and tracks the largest position and id; for a
     * repeated component name the later row replaces the earlier one.
     */
    private void loadEntries(List entries) {
        entriesByComponent.clear();
        for (Object elem : entries) {
            ItemRecord rec = (ItemRecord) elem;
            entriesByComponent.put(rec.componentName, rec);
            maxPosition = rec.position > maxPosition ? rec.position : maxPosition;
            maxId = rec.id > maxId ? rec.id : maxId;
        }
    }

    protected void onDestroy() {
        entriesByComponent.clear(); pendingInserts.clear(); pendingUpdates.clear(); pendingDeletes.clear();
        super.onDestroy();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DraggableGridViewPagerTestActivity.class));
    }
}
