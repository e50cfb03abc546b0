/*
 * Sidebar card that lists recent apps. getRecentApps builds the list from
 * ActivityManager.getRecentTasks and the package manager, and both the constructor and
 * onSidebarOpened pass it to RecentAppsChildView. The result holds at most five ResolveInfo
 * entries, in the order the tasks were returned.
 */
package com.so.slidingmenu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The recent apps: the apps of the latest tasks, newest first, read again each time the sidebar
 * opens.
 */
public final class RecentAppsContainerView extends BaseContainer {
	/** RecentAppsChildView shows five apps. */
	private static final int MAX_RECENT_APPS = 5;
	/** More tasks than slots are read, since the launcher's own and repeated apps are left out. */
	private static final int MAX_RECENT_TASKS = 20;

	private final Context context;
	private final RecentAppsChildView recentAppsView;

	public RecentAppsContainerView(Context context) {
		super(context);
		this.context = context;
		recentAppsView = new RecentAppsChildView(context, getRecentApps());
		addView(recentAppsView);
	}

	@Override
	public final void onSidebarOpened() {
		recentAppsView.setRecentApps(getRecentApps());
	}

	/**
	 * The activity each recent task was started with, as the package manager resolves it. Tasks of
	 * this launcher, tasks of apps no longer installed and a second task of the same app are
	 * skipped.
	 */
	private ArrayList getRecentApps() {
		ArrayList apps = new ArrayList();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		// RECENT_IGNORE_UNAVAILABLE leaves out tasks that cannot be resumed.
		List tasks = activityManager.getRecentTasks(MAX_RECENT_TASKS, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		if (tasks == null) {
			return apps;
		}
		HashSet seen = new HashSet();
		// The loop ends at five kept apps even if tasks remain, or after twenty tasks even if
		// fewer than five apps were kept.
		for (int i = 0; i < tasks.size() && apps.size() < MAX_RECENT_APPS; i++) {
			ActivityManager.RecentTaskInfo task = (ActivityManager.RecentTaskInfo) tasks.get(i);
			if (task.baseIntent == null) {
				continue;
			}
			Intent intent = new Intent(task.baseIntent);
			// When origActivity is set, it replaces the base intent's component for resolving.
			if (task.origActivity != null) {
				intent.setComponent(task.origActivity);
			}
			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
			if (resolveInfo == null || resolveInfo.activityInfo == null) {
				continue;
			}
			String packageName = resolveInfo.activityInfo.packageName;
			// seen.add returns false for a package that is already kept, so only the first task
			// returned for each app counts.
			if (packageName.equals(context.getPackageName()) || !seen.add(packageName)) {
				continue;
			}
			apps.add(resolveInfo);
		}
		return apps;
	}
}
