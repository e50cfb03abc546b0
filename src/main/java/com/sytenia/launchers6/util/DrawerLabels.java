/*
 * Turns a stored drawer orientation value into its localized label.
 */
package com.sytenia.launchers6.util;

import android.content.Context;
import android.text.TextUtils;

import com.sytenia.launchers6.R;

public final class DrawerLabels {
	/**
	 * Matches "Vertical" and "Vertical with category" exactly. Any other value, including null,
	 * gets the horizontal label.
	 */
	public static String getDrawerOrientationLabel(final Context context, final String orientation) {
		if (TextUtils.equals(orientation, "Vertical")) return context.getString(R.string.pref_drawer_slide_orientation_vertical);
		if (TextUtils.equals(orientation, "Vertical with category")) return context.getString(R.string.pref_drawer_slide_orientation_vertical_category);
		return context.getString(R.string.pref_drawer_slide_orientation_horizontal);
	}
}
