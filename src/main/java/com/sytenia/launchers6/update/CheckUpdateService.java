/*
 * Runs the update check as an IntentService, so check and repeatNotice handle one intent at a time
 * on its worker thread. startCheck packs the flags and a ResultReceiver into an
 * ACTION_CHECK_UPDATE intent. check takes the JSON from the server or from the copy cached in the
 * "update" preferences, reports is_latest and the store links to the receiver, then hands a notice
 * bundle to a NoticeHandler made on the main thread. ACTION_PUSH_MESSAGE intents from the daily
 * alarm show the stored notice again, or cancel that alarm once its show count is spent.
 */
package com.sytenia.launchers6.update;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.HttpFetcher;

import org.json.JSONObject;

/**
 * Checks the content server (GestureSettings.getContentServer) for a newer launcher and a push
 * notice, both in /update/update.json:
 * {"version_code":n,"change_log":"html","market_url":"market://details?id=…","http_url":"…",
 * "notice_id":n,"notice_title":"…","notice_content":"…","notice_show_times":n,
 * "notice_min_version":n,"notice_max_version":n,"notice_free_paid_all_users":n}.
 * version_code is required; without notice_id there is no notice. The daily alarm of a notice that
 * is shown more than once comes back here as ACTION_PUSH_MESSAGE.
 */
public class CheckUpdateService extends IntentService {
	public static final String ACTION_CHECK_UPDATE = "com.sytenia.launchers6.ACTION_CHECK_UPDATE";
	public static final String ACTION_PUSH_MESSAGE = "com.sytenia.launchers6.ACTION_PUSH_MESSAGE";
	/** The receiver of startCheck gets a result bundle with RESULT_CHECKED, none with RESULT_FAILED. */
	public static final int RESULT_CHECKED = 0;
	public static final int RESULT_FAILED = 1;
	static final String PATH = "/update/update.json";
	private static final String EXTRA_WITH_NOTICE = "extra_with_notice";
	private static final String EXTRA_USE_CACHE = "extra_use_cache";
	private static final String EXTRA_RECEIVER = "extra_receiver";
	private static final String KEY_CACHE = "update_config";
	private static final String NOTICE_CHANNEL = "notice";
	/**
	 * One fixed id, so a newer notice replaces one still in the shade.
	 */
	static final int NOTICE_ID = 13;

	private NoticeHandler noticeHandler;

	public CheckUpdateService() {
		super("CheckUpdateService");
	}

	/**
	 * Fetches the update data (or takes the last one fetched when useCache is set and there is
	 * one) and sends the result to receiver; withNotice hands its notice to the NoticeHandler.
	 */
	public static void startCheck(Context context, boolean withNotice, boolean useCache, ResultReceiver receiver) {
		Intent intent = new Intent(context, CheckUpdateService.class);
		intent.setAction(ACTION_CHECK_UPDATE);
		intent.putExtra(EXTRA_WITH_NOTICE, withNotice);
		intent.putExtra(EXTRA_USE_CACHE, useCache);
		// ResultReceiver is Parcelable, so it travels inside the intent; null is allowed, and
		// check then reports to no one.
		intent.putExtra(EXTRA_RECEIVER, receiver);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// made on the main thread, where it then handles the notices
		noticeHandler = new NoticeHandler(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// Any other action is ignored.
		if (ACTION_CHECK_UPDATE.equals(intent.getAction())) {
			check(intent);
		} else if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			repeatNotice(intent.getStringExtra("title"));
		}
	}

	private void check(Intent intent) {
		ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
		SharedPreferences preferences = PreferenceHelper.getInstance(this).getPreferences();
		// With useCache set but nothing cached, body stays null and a fetch is made instead.
		String body = intent.getBooleanExtra(EXTRA_USE_CACHE, false) ? preferences.getString(KEY_CACHE, null) : null;
		Bundle result = new Bundle();
		JSONObject data;
		try {
			// fetched records whether body came from the network, so only new data is written
			// back.
			boolean fetched = body == null;
			if (fetched) {
				body = HttpFetcher.fetchContent(GestureSettings.getContentServer(this) + PATH, new Bundle());
			}
			data = new JSONObject(body);
			// A missing or non-numeric version_code throws into the catch. Example: server 120
			// against installed 118 gives false; an installed version that cannot be read counts
			// as 0.
			result.putBoolean("is_latest", data.getInt("version_code") <= AppActionUtil.getVersionCode(this));
			// Stored only after the body parsed and had a version_code, so a broken reply never
			// replaces the last good copy.
			if (fetched) {
				preferences.edit().putString(KEY_CACHE, body).commit();
			}
		} catch (Exception e) {
			// Network, parse and missing-field failures all give RESULT_FAILED with no bundle, and
			// no notice is handled.
			if (receiver != null) {
				receiver.send(RESULT_FAILED, null);
			}
			return;
		}
		// change_log is null when absent; the two urls default to empty strings.
		result.putString("change_log", data.optString("change_log", null));
		result.putString("market_url", data.optString("market_url"));
		result.putString("http_url", data.optString("http_url"));
		if (receiver != null) {
			receiver.send(RESULT_CHECKED, result);
		}

		if (intent.getBooleanExtra(EXTRA_WITH_NOTICE, false)) {
			Bundle notice = new Bundle();
			// Absent fields take defaults: notice_id -1, show times 1, versions 0 to
			// Integer.MAX_VALUE (every version), audience 0.
			notice.putInt("notice_id", data.optInt("notice_id", -1));
			notice.putString("notice_title", data.optString("notice_title"));
			notice.putString("notice_content", data.optString("notice_content"));
			notice.putInt("notice_show_times", data.optInt("notice_show_times", 1));
			notice.putInt("notice_min_version", data.optInt("notice_min_version", 0));
			notice.putInt("notice_max_version", data.optInt("notice_max_version", Integer.MAX_VALUE));
			notice.putInt("notice_free_paid_all_users", data.optInt("notice_free_paid_all_users", 0));
			// what is 0 and the bundle is obj; the handler gets it after the receiver already has
			// its result.
			noticeHandler.obtainMessage(0, notice).sendToTarget();
		}
	}

	/**
	 * The daily alarm: the notice shows again while the notice screen's button has not used up
	 * its show times (-1: no end); after that the alarm is cancelled.
	 */
	private void repeatNotice(String title) {
		// Nothing stored reads as 0, which cancels the alarm.
		int times = PreferenceHelper.getInstance(this).getPreferences().getInt("notice_show_times", 0);
		if (times > 0 || times == -1) {
			showNotice(title);
			return;
		}
		// This must match the alarm's intent (same action, class and request code 0) for
		// FLAG_NO_CREATE to find it; null means no alarm is set.
		Intent intent = new Intent(ACTION_PUSH_MESSAGE).setClass(this, CheckUpdateService.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pendingIntent != null) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
			// Cancelling the PendingIntent as well keeps a later FLAG_NO_CREATE lookup from
			// finding it again.
			pendingIntent.cancel();
		}
	}

	/**
	 * Shows the stored notice as a notification that opens it on the notice screen.
	 */
	void showNotice(String title) {
		Intent intent = new Intent(this, CheckUpdateActivity.class);
		intent.putExtra("extra_push_message", true);
		// A service has no task of its own, so the activity needs a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent already held for the same
		// intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel; creating one that already exists does
			// not reset the user's settings for it, so this can run every time.
			manager.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL, getString(R.string.notice), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, NOTICE_CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.mipmap.ic_launcher_home);
		builder.setContentTitle(title);
		// The text is empty when no message is stored.
		builder.setContentText(PreferenceHelper.getInstance(this).getPreferences().getString("notice_show_msg", ""));
		builder.setContentIntent(contentIntent);
		builder.setAutoCancel(true);
		manager.notify(NOTICE_ID, builder.build());
	}
}
