/*
 * Sidebar card for favourite apps, backed by one preference string. saveFavorites writes the
 * chosen ComponentNames into it. The constructor and onSidebarOpened both read it back, drop the
 * entries that no longer resolve, and pass the rest to FavoriteAppsView together with the raw
 * string. Entries for removed apps stay in the saved string and are filtered out only when shown.
 */
package com.so.slidingmenu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.AppActionUtil;

import java.util.ArrayList;

/**
 * The favourite apps the user chose through the add slot (ChoseAppsActivity, request 0x33),
 * read again each time the sidebar opens.
 */
public final class FavoriteAppContainerView extends BaseContainer {
	/** Flattened component names, each followed by ';', as AppActionUtil.parseApps reads them. */
	private static final String KEY_FAVORITE_APPS = "pref_sidebar_favorite_apps";

	private final Context context;
	private final FavoriteAppsView favoriteAppsView;

	public FavoriteAppContainerView(Context context) {
		super(context);
		this.context = context;
		String saved = GestureSettings.getString(context, KEY_FAVORITE_APPS);
		favoriteAppsView = new FavoriteAppsView(context, resolveApps(saved), saved);
		addView(favoriteAppsView);
	}

	@Override
	public final void onSidebarOpened() {
		String saved = GestureSettings.getString(context, KEY_FAVORITE_APPS);
		favoriteAppsView.setApps(resolveApps(saved), saved);
	}

	/**
	 * Saves the apps chosen for the favourites (ComponentNames, in the chooser's order); they
	 * replace the ones saved before.
	 */
	public static void saveFavorites(Context context, ArrayList apps) {
		StringBuilder saved = new StringBuilder();
		for (int i = 0; i < apps.size(); i++) {
			// flattenToString writes the full package/class form, and every name, the last one
			// included, is followed by ';'.
			saved.append(((ComponentName) apps.get(i)).flattenToString()).append(';');
		}
		GestureSettings.saveAppString(context, saved.toString(), KEY_FAVORITE_APPS);
	}

	/**
	 * The saved apps that are still installed, as the package manager resolves them.
	 */
	private ArrayList resolveApps(String saved) {
		ArrayList apps = new ArrayList();
		PackageManager pm = context.getPackageManager();
		ArrayList names = AppActionUtil.parseApps(saved);
		for (int i = 0; i < names.size(); i++) {
			// An explicit intent resolves only while that exact component is installed.
			ResolveInfo resolveInfo = pm.resolveActivity(new Intent().setComponent((ComponentName) names.get(i)), 0);
			// Entries without activityInfo are skipped too, so every ResolveInfo passed on has
			// one.
			if (resolveInfo != null && resolveInfo.activityInfo != null) {
				apps.add(resolveInfo);
			}
		}
		return apps;
	}
}
