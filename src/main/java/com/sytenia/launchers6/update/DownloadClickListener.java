/*
 * On click, opens the download URL from the update result through AppActionUtil.openUrl, then
 * finishes the update screen after that call returns.
 */
package com.sytenia.launchers6.update;

import android.view.View;

import com.sytenia.launchers6.util.AppActionUtil;

final class DownloadClickListener implements View.OnClickListener {
	final CheckUpdateActivity activity;
	private final String httpUrl;

	DownloadClickListener(CheckUpdateActivity activity, String httpUrl) {
		this.activity = activity;
		this.httpUrl = httpUrl;
	}

	@Override
	public final void onClick(View v) {
		AppActionUtil.openUrl(activity, httpUrl);
		activity.finish();
	}
}
