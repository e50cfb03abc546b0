package com.so.notificationtoolbar;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Boost: closes the background apps and shows the toast through its three states (cleaning, the
 * result, gone).
 */
final class CleanTask extends AsyncTask<Void, Void, Integer> {

	/** How long the result stays on screen. */
	private static final long RESULT_SHOWN_MS = 2000;

	private final NotificationToolbarService service;
	private CleanToastView toastView;
	private ToastHandler handler;
	private long freedBytes;

	CleanTask(final NotificationToolbarService service) {
		this.service = service;
	}

	@Override
	protected final void onPreExecute() {
		toastView = new CleanToastView(service);
		service.toastView = toastView;
		handler = new ToastHandler(toastView);
		handler.sendEmptyMessage(1);
	}

	@Override
	protected final Integer doInBackground(final Void... params) {
		ActivityManager am = (ActivityManager) service
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(before);
		// Every package of a process less important than a running service, except this one.
		HashSet packages = new HashSet();
		List processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (int i = 0; i < processes.size(); i++) {
				ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) processes
						.get(i);
				if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
						&& process.pkgList != null) {
					for (int j = 0; j < process.pkgList.length; j++) {
						if (!service.getPackageName().equals(process.pkgList[j])) {
							packages.add(process.pkgList[j]);
						}
					}
				}
			}
		}
		for (Iterator it = packages.iterator(); it.hasNext();) {
			am.killBackgroundProcesses((String) it.next());
		}
		ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(after);
		freedBytes = Math.max(0, after.availMem - before.availMem);
		return Integer.valueOf(packages.size());
	}

	@Override
	protected final void onPostExecute(final Integer closedApps) {
		toastView.closedApps = closedApps.intValue();
		toastView.freedBytes = freedBytes;
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessageDelayed(3, RESULT_SHOWN_MS);
	}
}
