/*
 * Chooses several launchable apps from a multiple-choice list. makeIntent turns the preselected
 * apps into flattened component strings, and onCreate ticks each listed app whose string matches.
 * The apps list is shared with ChoseAppsAdapter, and row positions equal indexes into it, so check
 * states, rows and componentOf all line up. On OK, confirm gathers the ticked positions as
 * ComponentNames and either saves them as the hidden set or hands them back to the caller,
 * depending on EXTRA_FOR_RESULT.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of the installed apps to tick several of. Started with start, OK saves the ticked apps
 * as the apps hidden from the drawer; started with startForRequest, OK returns them to the caller
 * (EXTRA_APPS, ComponentName list). Cancel leaves everything as it was.
 */
public class ChoseAppsActivity extends Activity {
    /**
     * Result key: a parcelable ArrayList of ComponentName, set only in result mode.
     */
    public static final String EXTRA_APPS = "intent_key_apps";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_SELECTED = "extra_selected";
    static final String EXTRA_FOR_RESULT = "extra_for_result";

    /**
     * Row positions in this list are indexes into apps; getCheckedApps relies on that.
     */
    ListView list;
    /** The apps listed (ResolveInfo), by label. */
    ArrayList apps = new ArrayList();
    private boolean forResult;

    /** Ticks the hidden apps anew: selected holds the apps hidden now. */
    public static void start(Context context, ArrayList selected, String title) {
        Intent intent = makeIntent(context, selected, title);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Returns the ticked apps to the activity, under the request code. */
    public static void startForRequest(Activity activity, ArrayList selected, String title, int requestCode) {
        // The extra switches confirm from saving the hidden apps to returning the ticked ones.
        activity.startActivityForResult(makeIntent(activity, selected, title).putExtra(EXTRA_FOR_RESULT, true), requestCode);
    }

    /** selected: ComponentNames or their flattened strings. */
    private static Intent makeIntent(Context context, ArrayList selected, String title) {
        ArrayList names = new ArrayList();
        for (int i = 0; i < selected.size(); i++) {
            Object o = selected.get(i);
            // Matching in onCreate compares strings, so the preselected entries must be in
            // flattenToString form to be ticked.
            names.add(o instanceof ComponentName ? ((ComponentName) o).flattenToString() : String.valueOf(o));
        }
        return new Intent(context, ChoseAppsActivity.class).putExtra(EXTRA_TITLE, title)
                .putStringArrayListExtra(EXTRA_SELECTED, names);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps_activity);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // Absent when the chooser was started with start, which gives the save mode.
        forResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false);

        // Filled before the adapter is set, so the adapter's first getCount sees the whole list.
        addLaunchableApps(getPackageManager(), apps);

        list = (ListView) findViewById(R.id.chose_apps_list);
        // Multiple-choice mode makes the ListView keep a checked state per position, which
        // getCheckedApps reads.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ChoseAppsAdapter(this));
        ArrayList selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        // A missing selected extra ticks nothing. A preselected app that is no longer installed is
        // not listed, so it cannot be ticked and drops out of the set saved on OK.
        for (int i = 0; i < apps.size(); i++) {
            if (selected != null && selected.contains(componentOf(i).flattenToString())) {
                list.setItemChecked(i, true);
            }
        }
        findViewById(R.id.chose_apps_ok).setOnClickListener(new ChoseAppsOkListener(this));
        findViewById(R.id.chose_apps_cancel).setOnClickListener(new ChoseAppsCancelListener(this));
    }

    /** Adds every launchable activity (ResolveInfo) to apps, sorted by label. */
    public static void addLaunchableApps(PackageManager pm, ArrayList apps) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List resolved = pm.queryIntentActivities(main, 0);
        if (resolved != null) {
            // Appends to what the list already holds, then sorts the whole list, old entries
            // included.
            apps.addAll(resolved);
        }
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
    }

    ComponentName componentOf(int position) {
        return LauncherModel.getComponentName((ResolveInfo) apps.get(position));
    }

    /** The ticked apps, in the order of the list. */
    ArrayList getCheckedApps() {
        ArrayList checked = new ArrayList();
        SparseBooleanArray states = list.getCheckedItemPositions();
        for (int i = 0; i < apps.size(); i++) {
            if (states != null && states.get(i)) {
                checked.add(componentOf(i));
            }
        }
        return checked;
    }

    /** OK: the ticked apps are hidden from now on, or go back to the caller. */
    void confirm() {
        ArrayList checked = getCheckedApps();
        if (forResult) {
            // Result mode never touches the hidden apps setting.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_APPS, checked));
        } else {
            ArrayList names = new ArrayList();
            for (int i = 0; i < checked.size(); i++) {
                names.add(((ComponentName) checked.get(i)).flattenToString());
            }
            // Replaces the whole hidden set with the ticked apps, so an untick removes an app from
            // the set.
            GestureSettings.setHiddenApps(this, names);
            setResult(RESULT_OK);
        }
        finish();
    }
}
