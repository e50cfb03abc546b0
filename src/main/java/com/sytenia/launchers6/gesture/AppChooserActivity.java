/*
 * Shows a three-tab chooser (fixed actions, the launcher's apps, shortcut-creating activities) and
 * records the pick in one of two places: a gesture preference, or the swipe fields of the shortcut
 * being edited in Workspace. launch with a preference key starts mode 0, and launch with a type
 * starts that mode. onCreate reads both extras, builds one IntentListAdapter per tab and wires a
 * click listener to each list. The listeners read targetType, preferenceKey and the adapters from
 * this activity, and a completed pick ends in saveAndFinish, which updates Workspace's static
 * gesture flags before finishing.
 */
package com.sytenia.launchers6.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.stats.core.AnalyticsAgent;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.ShortcutInfo;
import com.sytenia.launchers6.Workspace;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

public class AppChooserActivity extends Activity {

    private static String TARGET_TYPE_EXTRA = "fling_gesture";

    private static String PREFERENCE_KEY_EXTRA = "preference_key";

    /**
     * Starts the chooser in mode 0, where the pick is saved under preferenceKey.
     */
    public static void launch(Activity activity, String preferenceKey) {
        launchWithExtras(activity, preferenceKey, 0);
    }

    /**
     * Starts the chooser without a preference key; types 3 and 4 write to
     * Workspace.editHost.editingShortcut, so that shortcut has to be set before this is called.
     */
    public static void launch(Activity activity, int targetType) {
        launchWithExtras(activity, null, targetType);
    }

    private static void launchWithExtras(Activity activity, String preferenceKey, int targetType) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(TARGET_TYPE_EXTRA, targetType);
        // Only a non-null key is added, so onCreate reads null for preferenceKey after a
        // type-based launch.
        if (preferenceKey != null)
            intent.putExtra(PREFERENCE_KEY_EXTRA, preferenceKey);
        activity.startActivity(intent);
    }

    /**
     * Destination mode from the intent extra: 0 writes a preference, 3 and 4 write the editing
     * shortcut's swipe-up or swipe-down fields, and other values store nothing.
     */
    int targetType;

    /**
     * Preference key for mode 0, null when launched by type; saveAndFinish uses it to choose which
     * Workspace gesture flag to touch.
     */
    String preferenceKey;

    private ListView actionList;

    /**
     * Each adapter is read directly by its tab's click listener to map a tapped row back to an
     * item.
     */
    IntentListAdapter actionAdapter;

    private ListView appList;

    IntentListAdapter appAdapter;

    private ListView shortcutList;

    IntentListAdapter shortcutAdapter;

    /**
     * Request code for the shortcut-creation activity started by ShortcutClickListener and matched
     * in onActivityResult.
     */
    static int REQUEST_SHORTCUT = 1;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.targetType = getIntent().getIntExtra(TARGET_TYPE_EXTRA, 0);
        preferenceKey = getIntent().getStringExtra(PREFERENCE_KEY_EXTRA);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_app_chooser, null);
        ViewGroup tabView = (ViewGroup) dialogView.findViewById(R.id.dialog_tabs);
        ViewPager pager = (ViewPager) dialogView.findViewById(R.id.pager);
        // A 16dp gap between pages, converted to pixels for the current display density.
        float pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int) pageMargin);
        PagerTabs tabs = new PagerTabs(context, tabView, pager);
        tabs.addTab(R.string.shortcut_kk_actions, R.id.kk_shortcuts_list);
        tabs.addTab(R.string.group_applications, R.id.apps_list);
        tabs.addTab(R.string.group_shortcuts, R.id.shortcuts_list);

        actionList = (ListView) dialogView.findViewById(R.id.kk_shortcuts_list);
        actionList.setOnItemClickListener(new ActionClickListener(this));

        appList = (ListView) dialogView.findViewById(R.id.apps_list);
        appList.setOnItemClickListener(new AppClickListener(this));

        shortcutList = (ListView) dialogView.findViewById(R.id.shortcuts_list);
        shortcutList.setOnItemClickListener(new ShortcutClickListener(this));

        // Adapters are built only when none exists yet; a fresh activity instance always takes
        // this branch because the fields start null.
        if (actionAdapter == null && appAdapter == null && shortcutAdapter == null) {
            // Header mode with no template intent gives the fixed actions list.
            actionAdapter = new IntentListAdapter(this, null, true, false);
            // With launcherObject true the rows come from the launcher's own app list, and this
            // intent serves only as the template for getIntentAt.
            appAdapter = new IntentListAdapter(this, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), false, true);
            // Rows are the activities that answer ACTION_CREATE_SHORTCUT, and getIntentAt turns a
            // tapped row back into an intent that starts one.
            shortcutAdapter = new IntentListAdapter(this, new Intent(Intent.ACTION_CREATE_SHORTCUT).addCategory(Intent.CATEGORY_DEFAULT),
                    false, false);
        }

        if (actionAdapter != null && actionList != null && appAdapter != null && appList != null && shortcutAdapter != null
                && shortcutList != null) {
            actionList.setAdapter(actionAdapter);
            appList.setAdapter(appAdapter);
            shortcutList.setAdapter(shortcutAdapter);
        }
        setContentView(dialogView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the shortcut creator is stored; a cancelled one leaves the
        // chooser open.
        if (requestCode == REQUEST_SHORTCUT && resultCode == RESULT_OK) {
            if (data != null) {
                // Standard extras of a shortcut-creation result: the shortcut's own intent and its
                // display name.
                Intent intent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                String title = data.getStringExtra("android.intent.extra.shortcut.NAME");
                if (intent != null) {
                    // The title is put into the intent before it is serialized with toURI, so the
                    // stored URI carries it too.
                    intent.putExtra("shortcut_extra_name", title);
                    switch (targetType) {
                    case 0:
                        // Mode 0 saves the URI and action code 7 under the same preference key.
                        // Modes 3 and 4 put the same code and URI on the edited shortcut, with the
                        // title as its label.
                        GestureSettings.saveShortcutUri(context, preferenceKey, intent.toURI());
                        GestureSettings.saveGestureAction(context, preferenceKey, "7");
                        break;
                    case 3:
                    case 4:
                        applyTarget(Workspace.editHost.editingShortcut, 7, null, intent.toURI(), title, targetType);
                        break;
                    }
                }
            }
            // Reached for any RESULT_OK, even when no intent came back, and passes true so the
            // gesture's Workspace flag is switched on.
            saveAndFinish(true);
        }
    }

    /**
     * Writes a pick onto the swipe-up (3) or swipe-down (4) fields of si; other types leave si
     * untouched. Null string arguments are stored as "null_string" rather than null. With no
     * labelOverride, the label is derived from the action number through the set…ActionLabel
     * method. Example: an app pick passes 6, its app string, a null URI and the title, so the URI
     * field becomes "null_string" and the label is the title.
     */
    static void applyTarget(ShortcutInfo si, int target, String intentString, String intentUri, CharSequence labelOverride, int targetType) {
        switch (targetType) {
        case 3:
            si.swipeUpAction = target;
            if (intentString != null)
                si.swipeUpAppString = intentString;
            else
                si.swipeUpAppString = "null_string";
            if (intentUri != null)
                si.swipeUpIntentUri = intentUri;
            else
                si.swipeUpIntentUri = "null_string";
            if (labelOverride != null)
                si.setSwipeUpLabel(labelOverride);
            else
                si.setSwipeUpActionLabel(target);
            break;
        case 4:
            si.swipeDownAction = target;
            if (intentString != null)
                si.swipeDownAppString = intentString;
            else
                si.swipeDownAppString = "null_string";
            if (intentUri != null)
                si.swipeDownIntentUri = intentUri;
            else
                si.swipeDownIntentUri = "null_string";
            if (labelOverride != null)
                si.setSwipeDownLabel(labelOverride);
            else
                si.setSwipeDownActionLabel(target);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    /**
     * Keeps Workspace's static per-family gesture flags in step with the pick, then finishes. With
     * apply true, the family of preferenceKey is switched on. apply false comes from the default
     * row; double tap has no pair and is simply switched off. Example: clearing swipe down while
     * swipe up still holds a non-zero action leaves swipeGestureEnabled true. Unknown keys change
     * no flag, and without a key only finish runs.
     */
    final void saveAndFinish(boolean apply) {
        if (preferenceKey != null) {
            if (apply == true) {
                if (preferenceKey.equals("pref_guesture_swipe_down") || preferenceKey.equals("pref_guesture_swipe_up"))
                    Workspace.swipeGestureEnabled = true;
                else if (preferenceKey.equals("pref_guesture_pinch_in") || preferenceKey.equals("pref_guesture_pinch_out"))
                    Workspace.pinchGestureEnabled = true;
                else if (preferenceKey.equals("pref_guesture_desktop_double_tap"))
                    Workspace.doubleTapGestureEnabled = true;
                else if (preferenceKey.equals("pref_guesture_two_fingers_up") || preferenceKey.equals("pref_guesture_two_fingers_down"))
                    Workspace.twoFingerGestureEnabled = true;
                else if (preferenceKey.equals("pref_guesture_two_fingers_rotate_ccw") || preferenceKey.equals("pref_guesture_two_fingers_rotate_cw"))
                    Workspace.rotateGestureEnabled = true;
            } else {
                // A cleared gesture keeps the shared flag only while its paired gesture still has an action
                if (preferenceKey.equals("pref_guesture_swipe_down"))
                    Workspace.swipeGestureEnabled = GestureSettings.getSwipeUpAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_swipe_up"))
                    Workspace.swipeGestureEnabled = GestureSettings.getSwipeDownAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_pinch_in"))
                    Workspace.pinchGestureEnabled = GestureSettings.getPinchOutAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_pinch_out"))
                    Workspace.pinchGestureEnabled = GestureSettings.getPinchInAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_desktop_double_tap"))
                    Workspace.doubleTapGestureEnabled = false;
                else if (preferenceKey.equals("pref_guesture_two_fingers_up"))
                    Workspace.twoFingerGestureEnabled = GestureSettings.getTwoFingersDownAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_two_fingers_down"))
                    Workspace.twoFingerGestureEnabled = GestureSettings.getTwoFingersUpAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_two_fingers_rotate_ccw"))
                    Workspace.rotateGestureEnabled = GestureSettings.getRotateCwAction(context) != 0 ? true : false;
                else if (preferenceKey.equals("pref_guesture_two_fingers_rotate_cw"))
                    Workspace.rotateGestureEnabled = GestureSettings.getRotateCcwAction(context) != 0 ? true : false;
            }
        }
        finish();
    }
}
