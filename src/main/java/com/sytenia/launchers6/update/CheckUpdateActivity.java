/*
 * Shows a dialog-style screen that either displays a stored push notice or runs an update check
 * and shows its result. In notice mode the message comes from shared preferences and the middle
 * button goes through NoticeClickListener. Otherwise the screen starts
 * CheckUpdateService.startCheck with resultReceiver, whose callback fills in the message and shows
 * the Play Store and download buttons for the URLs it receives. The destroyed flag is set in
 * onDestroy, so results that arrive after the screen is gone are ignored.
 */
package com.sytenia.launchers6.update;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.launchers6.R;

public class CheckUpdateActivity extends Activity {
	private final String tag = "hi_CheckUpdateActivity";
	TextView messageView;
	Button cancelButton;
	Button okButton;
	Button midButton;
	boolean destroyed = false;
	private TextView titleView;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * results are delivered there and can update the views.
	 */
	private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// The service can answer after the user has closed the screen, and touching views or
			// calling finish then would act on a dead activity.
			if (destroyed) {
				return;
			}
			switch (resultCode) {
			// Only RESULT_CHECKED comes with a result bundle; RESULT_FAILED has none. Any other
			// code just closes the screen.
			case CheckUpdateService.RESULT_FAILED: {
				Toast.makeText(CheckUpdateActivity.this, R.string.check_update_failed_toast, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			case CheckUpdateService.RESULT_CHECKED: {
				String changeLog = resultData.getString("change_log");
				String httpUrl = resultData.getString("http_url");
				String packageUrl = resultData.getString("market_url");
				boolean isLatest = resultData.getBoolean("is_latest");
				// When the app is up to date, only the message text changes and the buttons stay
				// as the layout defines them.
				if (isLatest) {
					messageView.setText(R.string.check_update_is_latest_msg);
				} else {
					if (changeLog != null) {
						messageView.setText(Html.fromHtml(changeLog));
						// The middle close button is hidden only when a change log is shown;
						// without one it stays.
						midButton.setVisibility(View.GONE);
					}
					// Each action button is shown only when its URL is non-empty;
					// TextUtils.isEmpty treats null and "" alike.
					if (!TextUtils.isEmpty(packageUrl)) {
						okButton.setVisibility(View.VISIBLE);
						okButton.setText(R.string.premium_dialog_playstore);
						okButton.setOnClickListener(new PlayStoreClickListener(CheckUpdateActivity.this, packageUrl));
					}
					if (!TextUtils.isEmpty(httpUrl)) {
						cancelButton.setVisibility(View.VISIBLE);
						cancelButton.setText(R.string.download);
						cancelButton.setOnClickListener(new DownloadClickListener(CheckUpdateActivity.this, httpUrl));
					}
				}
				break;
			}

			default:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示系统的标题栏
		setContentView(R.layout.check_update_version_activity);
		titleView = (TextView) findViewById(R.id.custom_title);
		messageView = (TextView) findViewById(R.id.message);
		midButton = (Button) findViewById(R.id.btn_mid);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);

		// Notice mode reads the text that NoticeHandler saved under notice_show_msg, or an empty
		// string if none was saved.
		boolean isNotice = getIntent().getBooleanExtra("extra_push_message", false);
		if (isNotice) {

			SharedPreferences preferences = PreferenceHelper.getInstance(this).getPreferences();

			String msg = preferences.getString("notice_show_msg", "");
			titleView.setText(R.string.notice);
			messageView.setText(msg);
			// Here the middle button also counts down the remaining showings before it closes the
			// screen.
			midButton.setOnClickListener(new NoticeClickListener(this, preferences));

		} else {

			titleView.setText(R.string.check_update_title);
			messageView.setText(R.string.checking_update);
			midButton.setOnClickListener(new CloseClickListener(this));

			// The use_cache extra defaults to false when the launching intent does not set it.
			CheckUpdateService.startCheck(this, true, getIntent().getBooleanExtra("use_cache", false), resultReceiver);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.c.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.c.a.b.a(this);
	}

	@Override
	public void onDestroy() {
		// resultReceiver checks this flag before it handles any result.
		destroyed = true;
		super.onDestroy();
	}
}
