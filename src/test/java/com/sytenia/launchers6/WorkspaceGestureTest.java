/*
 * Drives the launcher's workspace with synthetic touches from GestureTouches and checks which
 * activity each gesture starts. Each gesture's action is saved in default SharedPreferences before
 * the launcher starts: "pref_guesture_<gesture>" holds the action, and "<that key>_string" holds a
 * "package;class;" target. assertStarted consumes one started intent and requires that none is
 * left, so each gesture must start exactly one activity. Further tests cover the speed, distance
 * and angle thresholds, a locked desktop turning double tap into an overview toggle, and per-icon
 * swipe actions picked through AppChooserActivity and kept in the item rows and in the dock's
 * preference string.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.sytenia.launchers6.gesture.AppChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceGestureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the default preference store, which the launcher reads gesture actions from.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The gesture starts the app "com.example.<name>". */
    private void setApp(String gesture, String name) {
        // For gesture "swipe_up" and name "swipeup", this writes "6" and
        // "com.example.swipeup;com.example.swipeup.Main;". commit() writes synchronously, so the
        // values are stored before the launcher starts.
        prefs.edit().putString("pref_guesture_" + gesture, "6")
                .putString("pref_guesture_" + gesture + "_string", "com.example." + name + ";com.example." + name + ".Main;").commit();
    }

    private void assertStarted(String name) {
        // If nothing was started, the comparison is against null and fails with the gesture's name
        // as its message rather than throwing a NullPointerException.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(name, new ComponentName("com.example." + name, "com.example." + name + ".Main"),
                started == null ? null : started.getComponent());
        // A second start from the same gesture would fail here.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void eachDesktopGestureRunsTheActionSavedForIt() {
        String[] gestures = {"swipe_up", "swipe_down", "pinch_in", "pinch_out", "desktop_double_tap",
                "long_press_menu_button", "two_fingers_up", "two_fingers_down", "two_fingers_rotate_ccw", "two_fingers_rotate_cw"};
        for (String gesture : gestures) {
            // Removing underscores gives each gesture its own package, for example
            // "desktop_double_tap" becomes "com.example.desktopdoubletap".
            setApp(gesture, gesture.replace("_", ""));
        }
        // The launcher is started only after all the preferences are written, so it sees every
        // gesture's action.
        GestureTouches touches = new GestureTouches(LauncherTesting.startLauncher());
        float x = touches.middle()[0];
        float y = touches.middle()[1];

        // The last argument is the duration in milliseconds: 120 px up in 80 ms is 1500 px/s, well
        // above the 120 px/s that counts as too slow below.
        touches.swipe(x, y + 60, 0, -120, 80);
        assertStarted("swipeup");
        touches.swipe(x, y - 60, 0, 120, 80);
        assertStarted("swipedown");
        // The third and fourth arguments are the finger spacing at the start and at the end: 100
        // to 30 is 70% closer, a pinch in. Below, 100 to 85 (15%) is not a pinch.
        touches.twoFingers(x, y, 100, 30, 0, 0);
        assertStarted("pinchin");
        touches.twoFingers(x, y, 40, 120, 0, 0);
        assertStarted("pinchout");
        touches.doubleTap(x, y);
        assertStarted("desktopdoubletap");
        touches.longPressMenu();
        assertStarted("longpressmenubutton");
        // The spacing stays at 60 while both fingers move 120 px up, from 60 below the middle, so
        // this counts as two fingers up rather than as a pinch.
        touches.twoFingers(x, y + 60, 60, 60, 0, -120);
        assertStarted("twofingersup");
        touches.twoFingers(x, y - 60, 60, 60, 0, 120);
        assertStarted("twofingersdown");
        // The fifth argument is the rotation in degrees; a negative value turns counterclockwise.
        // Below, 20 degrees is too little to count.
        touches.twoFingers(x, y, 80, 80, -60, 0);
        assertStarted("twofingersrotateccw");
        touches.twoFingers(x, y, 80, 80, 60, 0);
        assertStarted("twofingersrotatecw");
    }

    @Test
    public void slowSidewaysOrSmallMovesAndGesturesWithoutActionRunNothing() {
        setApp("swipe_up", "up");
        setApp("pinch_in", "in");
        setApp("two_fingers_up", "two");
        setApp("two_fingers_rotate_cw", "cw");
        GestureTouches touches = new GestureTouches(LauncherTesting.startLauncher());
        float x = touches.middle()[0];
        float y = touches.middle()[1];

        touches.swipe(x, y + 60, 0, -120, 1000);   // 120 px/s: too slow
        touches.swipe(x, y + 20, 150, -60, 80);    // more across than up: a page move
        touches.swipe(x, y - 60, 0, 120, 80);      // swipe down has no action
        touches.twoFingers(x, y, 100, 85, 0, 0);   // 15% closer: no pinch
        touches.twoFingers(x, y + 20, 60, 60, 0, -30); // 30 px up: too short
        touches.twoFingers(x, y, 80, 80, 20, 0);   // 20 degrees: too little
        // None of the six rejected moves may start anything.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A proper swipe after the rejected ones still works, so those moves left the detector
        // usable.
        touches.swipe(x, y + 60, 0, -120, 80);
        assertStarted("up");
    }

    @Test
    public void lockFromTheMenuMakesDoubleTapShowTheOverview() {
        setApp("desktop_double_tap", "tap");
        Launcher launcher = LauncherTesting.startLauncher();
        GestureTouches touches = new GestureTouches(launcher);
        Workspace workspace = Launcher.getWorkspace();

        // Menu item 3 opens the dialog that holds the padlock view.
        assertTrue(shadowOf(launcher).clickMenuItem(3));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Long-pressing the padlock must close the dialog and store pref_desktop_lock as true.
        dialog.findViewById(R.id.padlock).performLongClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("pref_desktop_lock", false));

        // While the desktop is locked, double tap toggles the overview instead of starting the
        // "tap" app saved for it.
        touches.doubleTap(touches.middle()[0], touches.middle()[1]);
        assertTrue(workspace.isOverviewMode());
        assertNull(shadowOf(app).getNextStartedActivity());
        touches.doubleTap(touches.middle()[0], touches.middle()[1]);
        assertTrue(workspace.isNormalState());
        // a locked desktop is not edited
        workspace.setEditMode(true);
        assertTrue(workspace.isNormalState());
    }

    /** In edit mode, a tap on the icon lists its swipes; the one chosen (0 up, 1 down) opens the picker. */
    private AppChooserActivity pickSwipe(View icon, int swipe) {
        // The icon tap lists the icon's swipes only in edit mode, so edit mode is turned on first.
        Launcher.getWorkspace().setEditMode(true);
        icon.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(swipe);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the intent the launcher started, so it receives what the
        // launcher passes for this icon and swipe.
        return Robolectric.buildActivity(AppChooserActivity.class, pick).setup().get();
    }

    @Test
    public void swipeOnADockOrDesktopIconRunsTheTargetChosenForItThenItsClick() {
        GestureTouches.installApp("com.example.target");
        ShortcutInfo docked = LauncherTesting.shortcut("com.example.docked");
        // The dock shortcut goes into the hotseat container (screen 1000, cell 0,0), and the
        // desktop shortcut into page 0 at cell 1,1. Both are saved before the Launcher is built,
        // so it loads them.
        LauncherModel.addItemToDatabase(app, docked, ItemInfo.CONTAINER_HOTSEAT, 1000, 0, 0);
        ShortcutInfo placed = LauncherTesting.shortcut("com.example.placed");
        LauncherModel.addItemToDatabase(app, placed, ItemInfo.CONTAINER_DESKTOP, 0, 1, 1);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        LauncherTesting.settle(launcher);
        // Each icon is the first child of its layout's shortcuts container.
        View dockIcon = launcher.getHotseat().getLayoutById(0).getShortcutsContainer().getChildAt(0);
        View desktopIcon = ((CellLayout) Launcher.getWorkspace().getPageAt(0)).getShortcutsContainer().getChildAt(0);

        // the dock icon's swipe up: an app
        AppChooserActivity picker = pickSwipe(dockIcon, 0);
        ListView apps = (ListView) picker.findViewById(R.id.apps_list);
        for (int i = 0; i < apps.getCount(); i++) {
            // Every row is checked, and the one whose title is the target's package is clicked.
            if (String.valueOf(((AppInfo) apps.getItemAtPosition(i)).title).equals("com.example.target")) {
                apps.performItemClick(null, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        // The launcher goes through pause and resume, as when the picker returns to it, before the
        // second pick.
        controller.pause().resume();
        // the desktop icon's swipe down: the launcher settings
        picker = pickSwipe(desktopIcon, 1);
        ListView actions = (ListView) picker.findViewById(R.id.kk_shortcuts_list);
        // The loop starts at row 1, skipping the first row, and clicks the row with actionId 3,
        // which this test expects to start LauncherSetting.
        for (int i = 1; i < actions.getCount(); i++) {
            if (((AppInfo) actions.getItemAtPosition(i)).actionId == 3) {
                actions.performItemClick(null, i, i);
            }
        }
        controller.pause().resume();
        launcher.onBackPressed();

        // the target, then the icon's own click (the last started comes first)
        GestureTouches touches = new GestureTouches(launcher);
        float[] at = touches.middle(dockIcon);
        // 60 px up in 50 ms is 1200 px/s.
        touches.swipe(at[0], at[1], 0, -60, 50);
        // As the comment above notes, the last started activity comes off the queue first, so the
        // icon's own click is read before the target, although the target started first.
        assertEquals(docked.intent.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(new ComponentName("com.example.target", "com.example.target.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
        at = touches.middle(desktopIcon);
        touches.swipe(at[0], at[1], 0, 60, 50);
        assertEquals(placed.intent.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(LauncherSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // kept in the items' rows and in the dock's list
        for (Object item : LauncherModel.loadItems(app)) {
            ShortcutInfo info = (ShortcutInfo) item;
            // Only the docked item has swipeUpAction 6, and only the placed item has
            // swipeDownAction 3; every other item has 0 for both.
            assertEquals(info.id == docked.id ? 6 : 0, info.swipeUpAction);
            assertEquals(info.id == placed.id ? 3 : 0, info.swipeDownAction);
        }
        // The dock preference holds both items in one string, with fields separated by "::" and
        // "null_string" where no target string is kept. Only the dock item carries a target, as
        // "package;class;label;".
        assertEquals(docked.id + "::3::6::com.example.target;com.example.target.Main;com.example.target;::null_string::"
                + placed.id + "::4::3::null_string::null_string", prefs.getString("pref_dock_gesture_config", null));
    }
}
