package com.so.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarServiceTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the next service start the program made on the given (or a new) service. */
	static ServiceController<NotificationToolbarService> runNextStart(
			ServiceController<NotificationToolbarService> controller) {
		Intent start = shadowOf(app()).getNextStartedService();
		assertNotNull(start);
		if (controller == null) {
			controller = Robolectric.buildService(NotificationToolbarService.class).create();
		}
		return controller.withIntent(start).startCommand(0, 1);
	}

	/** The posted toolbar, inflated as the status bar shows it. */
	static View postedToolbar() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(110);
		assertNotNull(notification);
		return notification.contentView.apply(app(), new FrameLayout(app()));
	}

	static String text(View toolbar, int id) {
		return ((TextView) toolbar.findViewById(id)).getText().toString();
	}

	static int iconRes(View toolbar, int id) {
		return shadowOf(((ImageView) toolbar.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Installs a launchable app. */
	static ComponentName installApp(String pkg, String cls, String label) throws Exception {
		ComponentName component = new ComponentName(pkg, cls);
		ActivityInfo activity = shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
		return component;
	}

	@Test
	public void switchOnPostsSavedSlotsAndWifiSlotTurnsWifiOff() {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
		CheckBoxPreference box = (CheckBoxPreference) setting.findPreference("pref_notification_toolbar");
		shadowOf(app()).clearStartedServices();
		NotificationToolbarMoreActivity screen = Robolectric.buildActivity(
				NotificationToolbarMoreActivity.class).setup().get();
		CompoundButton toggle = (CompoundButton) screen.findViewById(R.id.toolbar_switch);
		toggle.setChecked(true);

		assertTrue(GestureSettings.isToolbarEnabled(app()));
		Intent sent = shadowOf(app()).getBroadcastIntents()
				.get(shadowOf(app()).getBroadcastIntents().size() - 1);
		assertEquals(NotificationToolbarMoreActivity.ACTION_TOOLBAR_CHANGED, sent.getAction());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(box.isChecked());
		ServiceController<NotificationToolbarService> service = runNextStart(null);
		View toolbar = postedToolbar();
		assertEquals("All apps", text(toolbar, R.id.tools_notify_text1));
		assertEquals("Wi-Fi", text(toolbar, R.id.tools_notify_text2));
		assertEquals("Boost", text(toolbar, R.id.tools_notify_text6));
		assertEquals(R.drawable.switch_wifi_on, iconRes(toolbar, R.id.tools_notify_image2));

		// the wifi slot's pending intent
		toolbar.findViewById(R.id.tools_notify_parent2).performClick();
		runNextStart(service);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.switch_wifi_off, iconRes(postedToolbar(), R.id.tools_notify_image2));

		// off from the settings box removes the notification and the state receiver
		PreferenceScreen sidebar = (PreferenceScreen) setting.findPreference("pref_screen_sidebar");
		for (int i = 0; i < sidebar.getRootAdapter().getCount(); i++) {
			if (sidebar.getRootAdapter().getItem(i) == box) {
				sidebar.onItemClick(null, null, i, i);
			}
		}
		assertFalse(GestureSettings.isToolbarEnabled(app()));
		runNextStart(service);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(110));
		assertTrue(shadowOf(app()).getReceiversForIntent(
				new Intent("con.so.launcher.ACTION_MOBILE_STATE")).isEmpty());
	}

	@Test
	public void allAppsSlotOpensTheDrawerAndMoreOpensTheScreen() {
		ServiceController<NotificationToolbarService> service = Robolectric
				.buildService(NotificationToolbarService.class).create();
		service.withIntent(new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
				.putExtra("extra_tools_notify_operation", 8)).startCommand(0, 1);
		View toolbar = postedToolbar();

		toolbar.findViewById(R.id.tools_notify_parent1).performClick();
		runNextStart(service);
		Intent launcher = shadowOf(app()).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), launcher.getComponent().getClassName());
		assertTrue(launcher.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false));
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		assertEquals("com.sytenia.launchers6.ACTION_ALL_APPS", sent.get(sent.size() - 1).getAction());

		toolbar.findViewById(R.id.tools_notify_parent5).performClick();
		runNextStart(service);
		Intent more = shadowOf(app()).getNextStartedActivity();
		assertEquals(NotificationToolbarMoreActivity.class.getName(), more.getComponent().getClassName());
		assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void boostShowsCleaningThenResultThenRemovesToast() {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(
				"com.example.game", 4242, new String[] { "com.example.game" });
		bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(bg));
		final ArrayList<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});

		ServiceController<NotificationToolbarService> service = Robolectric
				.buildService(NotificationToolbarService.class).create();
		service.withIntent(new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
				.putExtra("extra_tools_notify_operation", 0)).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		CleanToastView toast = service.get().toastView;
		assertEquals("Cleaning…", toast.getText().toString());
		assertTrue(windowViews().contains(toast));

		background.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertTrue(toast.getText().toString().startsWith("1 background apps closed"));
		assertTrue(windowViews().contains(toast));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(windowViews().contains(toast));
	}

	/** The views the window manager shows. */
	static List<View> windowViews() {
		return ((ShadowWindowManagerImpl) Shadow.extract(
				app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void savedListFillsSlotsInOrderAndSkipsWhatNoLongerResolves() throws Exception {
		ComponentName notes = installApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
		GestureSettings.setToolbarItems(app(), "boost;com.example.gone/.OldActivity;com.example.notes/.NotesActivity;wifi;");
		ServiceController<NotificationToolbarService> service = Robolectric
				.buildService(NotificationToolbarService.class).create();
		for (int i = 0; i < 2; i++) {
			service.withIntent(new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
					.putExtra("extra_tools_notify_operation", 8)).startCommand(0, 1);
		}
		// rebuilt twice, the wifi slot's state receiver is there once
		assertEquals(1, shadowOf(app()).getReceiversForIntent(
				new Intent("con.so.launcher.ACTION_MOBILE_STATE")).size());

		View toolbar = postedToolbar();
		assertEquals("Boost", text(toolbar, R.id.tools_notify_text1));
		assertEquals("", text(toolbar, R.id.tools_notify_text2));
		assertEquals("Notes", text(toolbar, R.id.tools_notify_text3));
		assertEquals("Wi-Fi", text(toolbar, R.id.tools_notify_text4));
		assertEquals("", text(toolbar, R.id.tools_notify_text6));

		// the app no longer installed gets no action; the app slot starts its app
		toolbar.findViewById(R.id.tools_notify_parent2).performClick();
		assertNull(shadowOf(app()).getNextStartedService());
		toolbar.findViewById(R.id.tools_notify_parent3).performClick();
		runNextStart(service);
		assertEquals(notes, shadowOf(app()).getNextStartedActivity().getComponent());

		// uninstalled since: its slot's tap starts nothing, and the service does not crash
		shadowOf(app().getPackageManager()).removePackage("com.example.notes");
		shadowOf(app()).checkActivities(true);
		toolbar.findViewById(R.id.tools_notify_parent3).performClick();
		runNextStart(service);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
