/*
 * Tests the update flow end to end on Robolectric. The check screen starts a check service, which
 * reads an update.json served from a temporary folder by a local content server. The screen then
 * shows a change log, a "latest" message or a failure toast. Notice fields in the same JSON
 * produce a notification and a daily alarm, limited by version range, a users flag and a show
 * count kept in preferences. The info-center service caches a message config and icon that the
 * settings' news entry shows. Services never run by themselves here: started() takes the queued
 * intent, and the test calls onHandleIntent on the test thread.
 */
package com.sytenia.launchers6.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.stub.ContentServer;
import com.sytenia.launchers6.theme.store.StoreTesting;
import com.sytenia.launchers6.util.AppActionUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * A fresh root for each test; the content server serves its files, so writing under it changes
     * what the app downloads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private ContentServer server;
    /**
     * The installed version code; served version codes are built relative to it, so the tests hold
     * whatever the build's version is.
     */
    private int version;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // URLs the app fetches from begin with server.getUrl() and map to paths under the folder
        // root.
        server = StoreTesting.serve(folder.getRoot());
        version = AppActionUtil.getVersionCode(app);
    }

    @After
    public void tearDown() {
        // Stopped after every test because each setUp starts a new server on a new folder.
        server.stop();
    }

    /**
     * Pops queued service intents until one names the given class; intents of other services are
     * consumed and lost on the way, and an empty queue fails the test.
     */
    private Intent started(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertNotNull(type + " not started", intent);
        return intent;
    }

    /** Runs the started check service's work, then the replies it posted to the main thread. */
    private void runCheckService() {
        Intent intent = started(CheckUpdateService.class);
        // create() runs onCreate; calling onHandleIntent directly runs the service's work
        // synchronously instead of on a worker thread.
        Robolectric.buildService(CheckUpdateService.class, intent).create().get().onHandleIntent(intent);
        // Replies the service posted to the main thread only reach the screen once the main looper
        // is drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runInfoService() {
        Intent intent = started(InfoCenterConfigService.class);
        // No looper idle: the assertions after it read the service's saved config, icon and flag
        // directly.
        Robolectric.buildService(InfoCenterConfigService.class, intent).create().get().onHandleIntent(intent);
    }

    private void serveUpdate(String fields) throws Exception {
        // The fields go straight after "version_code":, so callers pass the version number first
        // and any further fields led by a comma; serveUpdate("7") serves {"version_code":7}.
        StoreTesting.write(folder.getRoot(), "update/update.json", "{\"version_code\":" + fields + "}");
    }

    private CheckUpdateActivity check(Intent intent) {
        // setup() runs the screen's create, start and resume, which queue the check service before
        // runCheckService looks for it.
        CheckUpdateActivity screen = Robolectric.buildActivity(CheckUpdateActivity.class, intent).setup().get();
        runCheckService();
        return screen;
    }

    private static String text(CheckUpdateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Gives comma-led notice fields to append after a version; notice(5, 3, 10, 11, 0) yields
     * ,"notice_id":5, title Tip, content Swipe up, show times 3, versions 10 to 11 and users flag
     * 0.
     */
    private static String notice(int id, int times, int min, int max, int users) {
        return ",\"notice_id\":" + id + ",\"notice_title\":\"Tip\",\"notice_content\":\"Swipe up\",\"notice_show_times\":"
                + times + ",\"notice_min_version\":" + min + ",\"notice_max_version\":" + max
                + ",\"notice_free_paid_all_users\":" + users;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Opens the notice as its notification does and presses the screen's button. */
    private CheckUpdateActivity closeNotice() {
        // The extra opens the screen as the notice's own notification would.
        Intent intent = new Intent(app, CheckUpdateActivity.class).putExtra("extra_push_message", true);
        CheckUpdateActivity screen = Robolectric.buildActivity(CheckUpdateActivity.class, intent).setup().get();
        // Pressing the middle button counts the show times down by one and finishes the screen.
        screen.findViewById(R.id.btn_mid).performClick();
        return screen;
    }

    @Test
    public void checkFromTheSettingsShowsTheChangeLogWhoseButtonsOpenStoreAndDownload() throws Exception {
        // One above the installed version, so an update is offered; the HTML tags in the change
        // log are rendered, which leaves "2.0: faster" as the message text.
        serveUpdate((version + 1) + ",\"change_log\":\"<b>2.0</b>: faster\",\"market_url\":\"market://details?id=com.sytenia.launchers6\""
                + ",\"http_url\":\"" + server.getUrl() + "/update/launcher.apk\"");
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference entry = setting.findPreference("pref_check_update");
        // The preference's listener queues CheckUpdateActivity, which is then built from the
        // started-activity queue.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        CheckUpdateActivity screen = Robolectric.buildActivity(CheckUpdateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Until the service has answered, the screen shows the checking message.
        assertEquals(app.getString(R.string.checking_update), text(screen, R.id.message));

        runCheckService();
        assertEquals("2.0: faster", text(screen, R.id.message));
        // With an update the middle button is hidden, OK opens the market URL and finishes the
        // screen, and cancel still opens the http_url download afterwards.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_mid).getVisibility());
        assertEquals(app.getString(R.string.premium_dialog_playstore), text(screen, R.id.btn_ok));
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=com.sytenia.launchers6"));
        assertTrue(screen.isFinishing());
        screen.findViewById(R.id.btn_cancel).performClick();
        assertEquals(server.getUrl() + "/update/launcher.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkSaysLatestTakesTheCacheOnlyWhenAskedAndFailsWithAToast() throws Exception {
        // The served version equals the installed one, so no update.
        serveUpdate(String.valueOf(version));
        CheckUpdateActivity screen = check(new Intent(app, CheckUpdateActivity.class));
        assertEquals(app.getString(R.string.check_update_is_latest_msg), text(screen, R.id.message));
        // With no update the middle button stays and the screen stays open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_mid).getVisibility());
        assertFalse(screen.isFinishing());

        // With the file gone the server has nothing; use_cache makes the screen reuse the first
        // check's result, while a plain check fails with a toast and finishes.
        new File(folder.getRoot(), "update/update.json").delete();
        screen = check(new Intent(app, CheckUpdateActivity.class).putExtra("use_cache", true));
        assertEquals(app.getString(R.string.check_update_is_latest_msg), text(screen, R.id.message));
        screen = check(new Intent(app, CheckUpdateActivity.class));
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.check_update_failed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeInRangeIsNotifiedAndOpensOnTheNoticeScreenWhoseButtonCountsDown() throws Exception {
        // Notice 5 with 3 shows, in range from the installed version to one above, users flag 0.
        serveUpdate(version + notice(5, 3, version, version + 1, 0));
        check(new Intent(app, CheckUpdateActivity.class));
        Notification notification = shadowOf(notifications()).getNotification(CheckUpdateService.NOTICE_ID);
        assertEquals("Tip", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The check also sets a repeating alarm one day apart that runs the check again.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().getIntervalMs());
        // current Android refuses a PendingIntent that is neither mutable nor immutable
        assertTrue(shadowOf(alarms().peekNextScheduledAlarm().operation).isImmutable());

        // Sending the notification's intent stands for the user tapping it.
        notification.contentIntent.send();
        CheckUpdateActivity screen = Robolectric.buildActivity(CheckUpdateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.notice), text(screen, R.id.custom_title));
        assertEquals("Swipe up", text(screen, R.id.message));
        screen.findViewById(R.id.btn_mid).performClick();
        // Three shows minus the one just closed leaves 2.
        assertEquals(2, PreferenceHelper.getInstance(app).getPreferences().getInt("notice_show_times", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noticeShowsOnlyWithinItsVersionsAndPremiumOnlyNoticesNeedTheKey() throws Exception {
        // Each row is {id, min, max, users}: id 6 lies above the installed version, id 7 below,
        // and id 8 is in range but has users flag 2, which no key here allows.
        int[][] skipped = { { 6, version + 1, version + 9, 0 }, { 7, version - 9, version - 1, 0 }, { 8, 0, version, 2 } };
        for (int[] n : skipped) {
            serveUpdate(version + notice(n[0], 1, n[1], n[2], n[3]));
            check(new Intent(app, CheckUpdateActivity.class));
            // The skipped notice's id is still stored.
            assertEquals(n[0], PreferenceHelper.getInstance(app).getPreferences().getInt("notice_id", 0));
            assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        }
        // both bounds count
        serveUpdate(version + notice(9, 1, version, version, 1));
        // With min and max both equal to the installed version the notice is shown.
        check(new Intent(app, CheckUpdateActivity.class));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void noticeRepeatsDailyWhileItsShowCountLasts() throws Exception {
        // Two shows: the first close leaves 1, the alarm's check notifies again, the second close
        // leaves 0, and the next check neither notifies nor keeps the alarm.
        serveUpdate(version + notice(10, 2, 0, version, 0));
        check(new Intent(app, CheckUpdateActivity.class));

        closeNotice();
        notifications().cancelAll();
        // Firing the alarm queues the check service that runCheckService then runs.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        runCheckService();
        assertEquals(1, shadowOf(notifications()).size());

        closeNotice();
        notifications().cancelAll();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        runCheckService();
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(alarms().peekNextScheduledAlarm());

        // -1: no end
        serveUpdate(version + notice(11, -1, 0, version, 0));
        check(new Intent(app, CheckUpdateActivity.class));
        closeNotice();
        assertEquals(-1, PreferenceHelper.getInstance(app).getPreferences().getInt("notice_show_times", 0));
    }

    @Test
    public void settingsFetchANewerInfoCenterMessageAndShowItAsNews() throws Exception {
        // Message version 2 pointing to an icon on the test server.
        String config = "{\"message_version\":2,\"content_image\":\"" + server.getUrl()
                + "/slauncher/message_notify/icon.png\",\"title\":\"Hello\",\"content\":\"Three new themes\"}";
        // a first message whose picture the server does not have yet
        StoreTesting.write(folder.getRoot(), "slauncher/message_notify/message_config.txt", config.replace(":2,", ":1,"));
        // Building the settings screen is what queues the info-center service.
        Robolectric.buildActivity(LauncherSetting.class).setup();
        runInfoService();
        StoreTesting.write(folder.getRoot(), "slauncher/message_notify/message_config.txt", config);
        StoreTesting.write(folder.getRoot(), "slauncher/message_notify/icon.png", StoreTesting.png(Color.BLUE));
        Robolectric.buildActivity(LauncherSetting.class).setup();
        runInfoService();
        // After the second run the newer message is flagged new, its config is cached word for
        // word and the icon is saved as a decodable, non-empty file.
        assertTrue(InfoCenterConfigService.hasNewInformation(app));
        assertEquals(config, InfoCenterConfigService.readConfig());
        assertNotNull(BitmapFactory.decodeFile(InfoCenterConfigService.getIconPath()));
        assertTrue(new File(InfoCenterConfigService.getIconPath()).length() > 0);

        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        Preference news = setting.findPreference("pref_information");
        // The news entry's summary tells of the new message; opening it shows the content in a
        // dialog and clears the flag.
        assertEquals(app.getString(R.string.pref_information_new), news.getSummary().toString());
        news.getOnPreferenceClickListener().onPreferenceClick(news);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Three new themes", shadowOf(dialog).getMessage().toString());
        assertFalse(InfoCenterConfigService.hasNewInformation(app));

        // the message already cached is no news
        runInfoService();
        assertFalse(InfoCenterConfigService.hasNewInformation(app));
    }
}
