/*
 * Tests ComponentLauncher's gesture handling on a running Launcher. performGestureAction takes an
 * action id plus an optional component string or shortcut URI, and each test checks that id's
 * effect on the workspace page, the window's full-screen flag, the content view, the app drawer or
 * the started activities. performGesture instead looks up the action saved in preferences for a
 * gesture code. run() fixes gesture code 9 and passes the launcher as both context arguments.
 * Where an activity may be missing, checkActivities is on, so an unresolvable intent starts
 * nothing.
 */
package com.sytenia.launchers6.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.so.searchwidget.GoogleSearchWidgetProvider;
import com.sytenia.launchers6.GestureTouches;
import com.sytenia.launchers6.ItemInfo;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherModel;
import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.ShortcutInfo;
import com.sytenia.launchers6.Workspace;
import com.sytenia.launchers6.desktop.DesktopView;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComponentLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    private void run(int action, String component, String uri) {
        // Gesture code 9 is fixed; the action id alone decides the effect.
        ComponentLauncher.performGestureAction(9, launcher, launcher, Launcher.getWorkspace(), action, component, uri);
    }

    private boolean fullscreen() {
        // Reads the FLAG_FULLSCREEN bit of the window's current attributes.
        return (launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private void handle(String action) {
        // The class name built from the action's hash gives each action its own component, so
        // registering two actions doesn't clash.
        ComponentName handler = new ComponentName("com.example.search", "com.example.search." + action.hashCode());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        // The filter needs the default category, or an implicit intent for the action doesn't
        // resolve to the activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void eachActionReachesItsEffectOnTheLauncher() {
        ShortcutInfo item = new ShortcutInfo();
        item.title = "b";
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.b", "com.example.b.Main"));
        // The item goes to screen 1, the page the test then leaves with action 5.
        LauncherModel.addItemToDatabase(app, item, ItemInfo.CONTAINER_DESKTOP, 1, 0, 0);
        launcher = GestureTouches.startLauncher();
        Workspace workspace = Launcher.getWorkspace();
        ViewGroup content = (ViewGroup) launcher.findViewById(android.R.id.content);

        // 5: the default screen
        workspace.setCurrentPage(1);
        run(5, null, null);
        // Lets the page switch finish before the current page is read.
        GestureTouches.settle(launcher);
        assertEquals(0, workspace.getCurrentPage());

        // 10: launcher mode, full screen in a DesktopView; 1: the status bar comes back for the
        // notification panel, and goes again when the launcher has the focus back
        run(10, null, null);
        assertTrue(GestureSettings.isLauncherMode(launcher) && fullscreen());
        assertTrue(content.getChildAt(0) instanceof DesktopView);
        run(1, null, null);
        assertFalse(fullscreen());
        // Regaining focus restores full screen while launcher mode is still on.
        launcher.onWindowFocusChanged(true);
        assertTrue(fullscreen());
        run(10, null, null);
        assertFalse(GestureSettings.isLauncherMode(launcher) || fullscreen());
        // Leaving launcher mode puts the drag layer back as the content's first child.
        assertEquals(R.id.drag_layer, content.getChildAt(0).getId());

        run(2, null, null);
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
                shadowOf(app).getNextStartedActivity().getComponent());
        run(3, null, null);
        assertEquals(LauncherSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        run(4, null, null);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
        // Hidden again so the later actions start from the desktop.
        launcher.findViewById(R.id.apps_customize_pane).setVisibility(View.GONE);
        // The component string is semicolon-separated: package, class, then a title.
        run(6, "com.example.a;com.example.a.Main;A;", null);
        assertEquals(new ComponentName("com.example.a", "com.example.a.Main"), shadowOf(app).getNextStartedActivity().getComponent());
        Intent shortcut = new Intent("com.example.OPEN").setComponent(new ComponentName("com.example.a", "com.example.a.Open"));
        run(7, null, shortcut.toUri(0));
        // filterEquals compares action, data, type, component and categories, not extras.
        assertTrue(shortcut.filterEquals(shadowOf(app).getNextStartedActivity()));
        run(8, null, null);
        assertTrue(workspace.isEditMode());
        launcher.onBackPressed();
        run(13, null, null);
        assertFalse(workspace.isNormalState());
        launcher.onBackPressed();
        assertTrue(workspace.isNormalState());

        // 9: the recents screen of old Android is missing here; nothing breaks
        shadowOf(app).checkActivities(true);
        run(9, null, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // 11: the system search, when an app answers it
        run(11, null, null);
        // No app answers global search yet, so nothing starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        handle(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        run(11, null, null);
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void voiceSearchFallsBackToAnyWebSearchThenToAToast() {
        launcher = GestureTouches.startLauncher();
        // Without activity checking every intent would be recorded as started, resolvable or not.
        shadowOf(app).checkActivities(true);

        run(12, null, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // No web-search activity at all: nothing starts and a toast tells the user.
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());

        handle(RecognizerIntent.ACTION_WEB_SEARCH);
        run(12, null, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, started.getAction());
        // Any app answering web search is used, so the intent names no package.
        assertNull(started.getPackage());

        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.googlequicksearchbox", "com.example.Voice"));
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_WEB_SEARCH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.google.android.googlequicksearchbox", "com.example.Voice"), filter);
        run(12, null, null);
        // Once an activity exists in the package that the widget's voice-search intent names, the
        // started intent targets that package.
        assertEquals(GoogleSearchWidgetProvider.getVoiceSearchIntent(app).getPackage(), shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void gestureCodesAndActionIdsMapAsSaved() {
        for (int i = 0; i <= 12; i++) {
            assertEquals(i, ComponentLauncher.parseGestureCode(String.valueOf(i)));
        }
        // Only "0" to "12" parse; "13" and words give -1.
        assertEquals(-1, ComponentLauncher.parseGestureCode("13"));
        assertEquals(-1, ComponentLauncher.parseGestureCode("up"));

        launcher = GestureTouches.startLauncher();
        // each gesture code reads its own key; a shortcut's URI is kept apart from its action id
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_guesture_swipe_down", "3").commit();
        Intent shortcut = new Intent("com.example.OPEN").setComponent(new ComponentName("com.example.a", "com.example.a.Open"));
        GestureSettings.saveShortcutUri(launcher, "pref_guesture_two_fingers_rotate_cw", shortcut.toUri(0));
        GestureSettings.saveGestureAction(launcher, "pref_guesture_two_fingers_rotate_cw", "7");
        // Codes 3 and 2 have nothing saved and 99 is unknown: none of them starts an activity.
        ComponentLauncher.performGesture(3, launcher, launcher, Launcher.getWorkspace());
        ComponentLauncher.performGesture(2, launcher, launcher, Launcher.getWorkspace());
        ComponentLauncher.performGesture(99, launcher, launcher, Launcher.getWorkspace());
        assertNull(shadowOf(app).getNextStartedActivity());
        ComponentLauncher.performGesture(4, launcher, launcher, Launcher.getWorkspace());
        assertEquals(LauncherSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Code 13 reads the rotate key, whose action 7 runs the shortcut URI saved apart from it.
        ComponentLauncher.performGesture(13, launcher, launcher, Launcher.getWorkspace());
        assertTrue(shortcut.filterEquals(shadowOf(app).getNextStartedActivity()));
        // an unknown action id runs nothing
        run(14, "com.example.a;com.example.a.Main;", null);
        run(0, "com.example.a;com.example.a.Main;", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
