/*
 * A single-choice list of the launchable apps; a tap saves the chosen app under the key passed in
 * the intent. onCreate fills apps through ChoseAppsActivity.addLaunchableApps, builds the labels
 * in the same order so that list position i is apps index i, and checks the row matching
 * EXTRA_CURRENT. NotificationAppClickListener calls choose. choose stores "pkg;cls" through
 * GestureSettings, turns on the matching unread box, sets the result and finishes. checkUnreadBox
 * is static and reads the settings' CheckBoxPreference fields directly.
 */
package com.sytenia.launchers6.hide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sytenia.launchers6.ChoseAppsActivity;
import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;

/**
 * A list of the installed apps to choose one of. The choice is stored as "pkg;cls" under the key
 * given; for the unread boxes of missed calls, SMS and Gmail (key = box key + "_string") the box
 * is then checked. Started for a result, the caller also gets the key and the choice back.
 * Leaving without a choice changes nothing.
 */
public class ChoseNotificationAppActivity extends Activity {
    public static final String EXTRA_CURRENT = "extra_current";
    public static final String EXTRA_KEY = "extra_key";
    public static final String EXTRA_VALUE = "extra_value";

    /**
     * Set to single-choice mode, so checking one row unchecks any other.
     */
    ListView list;
    /** The apps listed (ResolveInfo), by label. */
    final ArrayList apps = new ArrayList();
    /**
     * Taken from EXTRA_KEY in onCreate; choose both stores the value under it and returns it.
     */
    private String key;

    public static void start(Context context, String current, String key) {
        Intent intent = makeIntent(context, current, key);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The choice also goes back to the calling activity under requestCode. */
    public static void start(Context context, String current, String key, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(makeIntent(context, current, key), requestCode);
        } else {
            // Without an activity no result can come back, so this falls back to a plain start and
            // requestCode is dropped.
            start(context, current, key);
        }
    }

    private static Intent makeIntent(Context context, String current, String key) {
        return new Intent(context, ChoseNotificationAppActivity.class).putExtra(EXTRA_CURRENT, current)
                .putExtra(EXTRA_KEY, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_notification_app);
        key = getIntent().getStringExtra(EXTRA_KEY);

        PackageManager pm = getPackageManager();
        // Fills apps first; the label loop below relies on that order to keep positions aligned.
        ChoseAppsActivity.addLaunchableApps(pm, apps);
        ArrayList labels = new ArrayList();
        for (int i = 0; i < apps.size(); i++) {
            labels.add(((ResolveInfo) apps.get(i)).loadLabel(pm));
        }

        list = (ListView) findViewById(R.id.chose_notification_app_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, labels));
        String current = getIntent().getStringExtra(EXTRA_CURRENT);
        for (int i = 0; i < apps.size(); i++) {
            // Adding ';' to both sides makes the match cover whole fields: "a.b;C" matches a
            // stored "a.b;C;Title;", but "a.b;Cx" does not match "a.b;C". If several rows match,
            // the single-choice list keeps only the last one checked.
            if (current != null && (current + ";").startsWith(valueOf(i) + ";")) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new NotificationAppClickListener(this));
    }

    /** "pkg;cls" of the app at the position. */
    String valueOf(int position) {
        ActivityInfo info = ((ResolveInfo) apps.get(position)).activityInfo;
        return info.packageName + ";" + info.name;
    }

    /** Stores the app at the position as the choice and closes. */
    void choose(int position) {
        String value = valueOf(position);
        // Stores just "pkg;cls" with no title, whatever form the value had before.
        GestureSettings.saveAppString(this, value, key);
        checkUnreadBox(key);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_KEY, key).putExtra(EXTRA_VALUE, value));
        finish();
    }

    /** The settings' unread box whose app is stored under key is on from now on. */
    static void checkUnreadBox(String key) {
        CheckBoxPreference[] boxes = { LauncherSetting.missedCallNotifier, LauncherSetting.unreadSmsNotifier,
                LauncherSetting.unreadGmailNotifier };
        for (int i = 0; i < boxes.length; i++) {
            // A box that is still null is skipped. A box keyed k matches only when key is exactly
            // k + "_string".
            if (boxes[i] != null && key.equals(boxes[i].getKey() + "_string")) {
                boxes[i].setChecked(true);
            }
        }
    }
}
