/*
 * Hands out one cached holder of the app's "update" preferences, built from the application
 * context and rebuilt only when a different application context is passed. getInstance is
 * synchronized, so callers on different threads share one instance.
 */
package com.sytenia.launchers6.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the update check, the push notice and the info center ("update").
 */
final class PreferenceHelper {
	private static PreferenceHelper instance;
	private final Context context;
	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("update", Context.MODE_PRIVATE);
	}

	static synchronized PreferenceHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compared by identity with the application context, so calls from any activity or service
		// of the app reuse one instance.
		if (instance == null || instance.context != app) {
			instance = new PreferenceHelper(app);
		}
		return instance;
	}

	SharedPreferences getPreferences() {
		return preferences;
	}
}
