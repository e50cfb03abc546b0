/*
 * On click, opens the market link from the update result through AppActionUtil.openMarket, then
 * finishes CheckUpdateActivity, as DownloadClickListener does for the web link.
 */
package com.sytenia.launchers6.update;

import android.view.View;

import com.sytenia.launchers6.util.AppActionUtil;

final class PlayStoreClickListener implements View.OnClickListener {
	final CheckUpdateActivity activity;
	private final String packageUrl;

	PlayStoreClickListener(CheckUpdateActivity activity, String packageUrl) {
		this.activity = activity;
		this.packageUrl = packageUrl;
	}

	@Override
	public final void onClick(View v) {
		AppActionUtil.openMarket(activity, packageUrl);
		activity.finish();
	}
}
