/*
 * On click, records one showing of the notice by decrementing notice_show_times in preferences,
 * then closes the screen; for example, 3 becomes 2.
 */
package com.sytenia.launchers6.update;

import android.content.SharedPreferences;
import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
	final CheckUpdateActivity activity;
	private final SharedPreferences preferences;

	NoticeClickListener(CheckUpdateActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public final void onClick(View v) {
		int times = preferences.getInt("notice_show_times", 0);
		// A value of -1, which NoticeHandler also schedules as repeating, is left unchanged so it
		// never counts down.
		if (times != -1) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("notice_show_times", times - 1).commit();
		}
		activity.finish();
	}
}
