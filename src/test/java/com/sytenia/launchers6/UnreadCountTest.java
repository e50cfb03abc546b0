package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.so.accessibility.NotificationAccessibilityService;
import com.so.accessibility.UnreadPluginReceiver;
import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnreadCountTest {
    private static final String SMS = "com.example.sms";
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg) {
        AppsCustomizePagedViewTest.install(app, pkg, pkg, 0);
    }

    /** A tap on an entry of a sub-screen's list, as the list hands it to the screen. */
    private static void click(PreferenceScreen screen, Preference preference) {
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                screen.onItemClick(null, null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(preference.getKey() + " is not on " + screen.getKey());
    }

    private static PreferenceScreen unreadScreen(LauncherSetting setting) {
        PreferenceScreen screen = (PreferenceScreen) setting.findPreference("pref_screen_unread");
        click(setting.getPreferenceScreen(), screen);
        return screen;
    }

    /** Opens the chooser the settings started and taps the app. */
    private static ChoseNotificationAppActivity choose(Intent chooser, String pkg) {
        ChoseNotificationAppActivity activity = Robolectric.buildActivity(ChoseNotificationAppActivity.class, chooser).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chose_notification_app_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return activity;
            }
        }
        throw new AssertionError(pkg + " is not listed");
    }

    /** The launcher showing a desktop shortcut of the package; returns its icon. */
    private BubbleTextView startLauncherWithIcon(String pkg) {
        ShortcutInfo info = LauncherTesting.shortcut(pkg);
        LauncherModel.addItemToDatabase(app, info, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        LauncherTesting.startLauncher();
        return (BubbleTextView) Launcher.getWorkspace().getViewsForIntent(info.intent).get(0);
    }

    private static AccessibilityEvent event(int type, String pkg) {
        AccessibilityEvent event = new AccessibilityEvent(type);
        event.setPackageName(pkg);
        if (type == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            event.setParcelableData(new Notification());
        }
        return event;
    }

    @Test
    public void choosingAnSmsAppStoresItAndChecksItsBox() {
        install(SMS);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PreferenceScreen unread = unreadScreen(setting);
        CheckBoxPreference box = (CheckBoxPreference) setting.findPreference("pref_more_unread_sms_count");

        click(unread, box);
        assertFalse(box.isChecked());
        ChoseNotificationAppActivity chooser = choose(shadowOf(setting).getNextStartedActivity(), SMS);

        assertEquals(SMS + ";" + SMS + ".Main", GestureSettings.getString(app, "pref_more_unread_sms_count_string"));
        assertTrue(box.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_more_unread_sms_count", false));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aNotificationOfTheCountedAppShowsOnItsDesktopIconUntilTheAppIsOpened() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_more_unread_sms_count", true)
                .putString("pref_more_unread_sms_count_string", SMS + ";" + SMS + ".Main").commit();
        BubbleTextView icon = startLauncherWithIcon(SMS);
        NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);

        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, SMS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, icon.getUnreadCount());

        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, SMS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, icon.getUnreadCount());
    }

    @Test
    public void switchingThePluginOffDropsItsCounts() {
        install("com.niceui.notifier");
        BubbleTextView icon = startLauncherWithIcon("com.example.chat");
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PreferenceScreen unread = unreadScreen(setting);
        Preference plugin = setting.findPreference("pref_unread_plugin");
        Intent count = new Intent(UnreadPluginReceiver.ACTION_UNREAD_PLUGIN_COUNT)
                .putExtra(UnreadPluginReceiver.EXTRA_PACKAGE, "com.example.chat").putExtra(UnreadPluginReceiver.EXTRA_COUNT, 3);

        // while the switch is off, the plug-in's counts are not taken
        app.sendBroadcast(count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, icon.getUnreadCount());

        click(unread, plugin);
        assertEquals(new ComponentName("com.niceui.notifier", "com.niceui.notifier.UnreadSettingActivity"),
                shadowOf(setting).getNextStartedActivity().getComponent());
        app.sendBroadcast(count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, icon.getUnreadCount());

        click(unread, plugin);
        assertEquals(0, icon.getUnreadCount());
    }

    @Test
    public void theBoxesStayOffUntilTheChooserOrTheAccessSucceeds() {
        install(SMS);
        ActivityController controller = Robolectric.buildActivity(LauncherSetting.class).setup();
        LauncherSetting setting = (LauncherSetting) controller.get();
        PreferenceScreen unread = unreadScreen(setting);

        // the chooser left without a choice
        CheckBoxPreference sms = (CheckBoxPreference) setting.findPreference("pref_more_unread_sms_count");
        click(unread, sms);
        Robolectric.buildActivity(ChoseNotificationAppActivity.class, shadowOf(setting).getNextStartedActivity())
                .setup().get().onBackPressed();
        assertFalse(sms.isChecked());
        assertNull(GestureSettings.getString(app, "pref_more_unread_sms_count_string"));

        // another counted app: checked by the chooser's result; counting then asks for access
        CheckBoxPreference first = (CheckBoxPreference) setting.findPreference("pref_more_unread_notifier_first");
        click(unread, first);
        assertFalse(first.isChecked());
        Intent chooserIntent = shadowOf(setting).getNextStartedActivity();
        ChoseNotificationAppActivity chooser = choose(chooserIntent, SMS);
        shadowOf(setting).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(first.isChecked());
        assertEquals(SMS + ";" + SMS + ".Main", GestureSettings.getString(app, "pref_more_unread_notifier_first_string"));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());

        // Facebook is not installed: a toast says so, and its box stays off
        CheckBoxPreference facebook = (CheckBoxPreference) setting.findPreference("pref_more_unread_facebook_notifier");
        click(unread, facebook);
        assertFalse(facebook.isChecked());
        assertEquals(app.getString(R.string.pref_more_unread_facebook_toast), ShadowToast.getTextOfLatestToast());

        // notification access: off until the user has switched the service on
        CheckBoxPreference access = (CheckBoxPreference) setting.findPreference("pref_notification_access");
        click(unread, access);
        assertFalse(access.isChecked());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertFalse(access.isChecked());
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                "com.sytenia.launchers6/com.so.accessibility.NotificationAccessibilityService");
        controller.pause().resume();
        assertTrue(access.isChecked());
    }
}
