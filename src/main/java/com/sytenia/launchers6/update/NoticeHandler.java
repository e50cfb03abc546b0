/*
 * Handles message 0 from CheckUpdateService, whose Bundle describes a pushed notice. Each notice
 * id is acted on only once: the id is stored, then the notice is used only if the app's version
 * code falls in the inclusive min–max range and the audience mode admits this install. An accepted
 * notice saves its text and show count for CheckUpdateActivity, schedules a daily repeat when more
 * than one showing is wanted, and calls service.showNotice.
 */
package com.sytenia.launchers6.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytenia.launchers6.util.AppActionUtil;

final class NoticeHandler extends Handler {
	final CheckUpdateService service;

	NoticeHandler(CheckUpdateService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			Bundle bundle = (Bundle) msg.obj;
			String content = bundle.getString("notice_content");
			String title = bundle.getString("notice_title");
			int times = bundle.getInt("notice_show_times");
			int minVersion = bundle.getInt("notice_min_version");
			int maxVersion = bundle.getInt("notice_max_version");
			int mode = bundle.getInt("notice_free_paid_all_users");
			int id = bundle.getInt("notice_id");
			// An id of -1 is dropped without touching preferences.
			if (id == -1) {
				break;
			}

			SharedPreferences preferences = PreferenceHelper.getInstance(service).getPreferences();

			boolean isNewNotice = preferences.getInt("notice_id", 0) != id;
			if (isNewNotice) {
				// The id is saved before the checks, so a rejected notice is not reconsidered when
				// it arrives again.
				preferences.edit().putInt("notice_id", id).commit();
				int currentVersionCode = AppActionUtil.getVersionCode(service);
				// With min 10 and max 20, version code 20 passes and 21 fails.
				boolean inRange = minVersion <= currentVersionCode && currentVersionCode <= maxVersion;
				// mode 2 targets premium users only
				boolean ok = (AppActionUtil.hasPremiumKey(service, "com.sytenia.launchers6.prokey", "com.sytenia.launchers6.PREMIUN_KEY") || mode != 2) && inRange;
				if (ok) {
					preferences.edit().putInt("notice_show_times", times).commit();
					preferences.edit().putString("notice_show_msg", content).commit();

					// 需要多次提醒，设置每日重复的闹钟
					if (times > 1 || times == -1) {

						Intent intent = new Intent("com.sytenia.launchers6.ACTION_PUSH_MESSAGE");
						intent.setClass(service, CheckUpdateService.class);
						intent.putExtra("title", title);

						// FLAG_CANCEL_CURRENT together with the cancel call below replaces any
						// earlier alarm for this intent, so only one repeat schedule exists.
						PendingIntent pendingIntent = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
						alarmManager.cancel(pendingIntent);

						// The first trigger is now, and later ones come about once a day; inexact
						// timing lets the system batch them.
						alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
					}
					service.showNotice(title);
				}
			}

			break;
		}
		}
	}
}
