/*
 * Checks that the gesture picker's three kinds of choice each run when their gesture is performed.
 * The test installs a target app and a shortcut maker that answers ACTION_CREATE_SHORTCUT, then
 * starts the launcher. It opens AppChooserActivity through launch() for three gesture preference
 * keys and picks an app, a shortcut and an action, asserting each time that the picker finishes.
 * It then swipes, double-taps and pinches on the workspace and checks that each starts what was
 * picked for it.
 */
package com.sytenia.launchers6.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.GestureTouches;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppChooserActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AppChooserActivity open(Launcher launcher, String key) {
        AppChooserActivity.launch(launcher, key);
        // launch() only starts an intent; the picker activity is built from that intent so it
        // receives the preference key.
        return Robolectric.buildActivity(AppChooserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void click(ListView list, int position) {
        // The adapter's own item id is passed, so a listener that reads the id gets the real one.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void anAppAShortcutAndAnActionPickedForThreeGesturesAreWhatTheyStart() {
        GestureTouches.installApp("com.example.target");
        ComponentName maker = new ComponentName("com.example.maker", "com.example.maker.Create");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        // The filter also carries CATEGORY_DEFAULT. With it, the maker appears as row 0 of the
        // shortcuts tab, which is the row the test clicks.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, filter);
        Launcher launcher = GestureTouches.startLauncher();

        // swipe up: an app from the applications tab
        AppChooserActivity picker = open(launcher, "pref_guesture_swipe_up");
        ListView apps = (ListView) picker.findViewById(R.id.apps_list);
        for (int i = 0; i < apps.getCount(); i++) {
            if (String.valueOf(((AppInfo) apps.getItemAtPosition(i)).title).equals("com.example.target")) {
                click(apps, i);
            }
        }
        assertTrue(picker.isFinishing());

        // double tap: a shortcut, made by the app chosen in the shortcuts tab
        picker = open(launcher, "pref_guesture_desktop_double_tap");
        click((ListView) picker.findViewById(R.id.shortcuts_list), 0);
        // Clicking the maker starts it for a result rather than saving a choice at once.
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(maker, request.getComponent());
        Intent made = new Intent("com.example.OPEN").setComponent(new ComponentName("com.example.maker", "com.example.maker.Open"));
        // The picker saves the returned EXTRA_SHORTCUT_INTENT and EXTRA_SHORTCUT_NAME and then
        // finishes.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, made).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Open"));
        assertTrue(picker.isFinishing());

        // pinch in: the launcher settings, from the actions tab (after its default row)
        picker = open(launcher, "pref_guesture_pinch_in");
        ListView actions = (ListView) picker.findViewById(R.id.kk_shortcuts_list);
        // The loop starts at row 1, skipping the default row, and clicks the row with actionId 3.
        for (int i = 1; i < actions.getCount(); i++) {
            if (((AppInfo) actions.getItemAtPosition(i)).actionId == 3) {
                click(actions, i);
            }
        }
        assertTrue(picker.isFinishing());
        // After the three picks, the workspace's static flags for swipe, double tap and pinch must
        // all be on.
        assertTrue(Workspace.swipeGestureEnabled && Workspace.doubleTapGestureEnabled && Workspace.pinchGestureEnabled);

        GestureTouches touches = new GestureTouches(launcher);
        float x = touches.middle()[0];
        float y = touches.middle()[1];
        // 120 px up in 80 ms, which is 1500 px/s.
        touches.swipe(x, y + 60, 0, -120, 80);
        assertEquals(new ComponentName("com.example.target", "com.example.target.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
        touches.doubleTap(x, y);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(made.getComponent(), started.getComponent());
        // The saved shortcut name reaches the started intent as the "shortcut_extra_name" extra.
        assertEquals("Open", started.getStringExtra("shortcut_extra_name"));
        // The finger spacing goes from 100 to 30, a pinch in, which must start the launcher
        // settings.
        touches.twoFingers(x, y, 100, 30, 0, 0);
        assertEquals(LauncherSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
