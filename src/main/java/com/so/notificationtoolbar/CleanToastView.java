/*
 * Puts a translucent black panel of white text in the centre of the screen, above other apps.
 * showCleaning sets the cleaning message and adds the view to the window manager once.
 * showCleanResult rewrites the text from closedApps and freedBytes, and removeView takes the view
 * out. The added flag is the state shared by these calls: it keeps addView and removeView paired,
 * so repeated calls never add the view twice or remove one that never got in.
 */
package com.so.notificationtoolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytenia.launchers6.R;

/**
 * The floating message of a boost: it is added to the window manager while cleaning, then shows
 * what was freed, until ToastHandler removes it.
 */
final class CleanToastView extends TextView {

	private final WindowManager windowManager;
	private boolean added;

	/** Set by CleanTask before the result is shown. */
	int closedApps;
	long freedBytes;

	CleanToastView(final Context context) {
		super(context);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// An ARGB colour with alpha 0xCC, so the black panel is mostly opaque.
		setBackgroundColor(0xCC000000);
		setTextColor(Color.WHITE);
		// Converts 12 dp to pixels, so at density 2.0 each side gets 24 px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}

	public final void showCleaning() {
		setText(R.string.boost_cleaning);
		// The text changes on every call, but a view that is already on screen is not added a
		// second time.
		if (added) {
			return;
		}
		// Uses the overlay type from API 26 and the toast type before that; it is not focusable
		// and not touchable, so taps pass through to whatever lies below.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_TOAST,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.CENTER;
		// Without the overlay permission the system refuses the window; the boost still runs.
		try {
			windowManager.addView(this, params);
			added = true;
		} catch (RuntimeException e) {
			added = false;
		}
	}

	public final void showCleanResult() {
		// Shows whole mebibytes, rounded down by integer division: 5,500,000 freed bytes show as
		// 5.
		setText(getResources().getString(R.string.boost_clean_result,
				Integer.valueOf(closedApps),
				Long.valueOf(freedBytes / (1024 * 1024))));
	}

	public final void removeView() {
		// Only a view that this object added is removed, so a call after a refused addView, or a
		// second call, does nothing.
		if (added) {
			windowManager.removeView(this);
			added = false;
		}
	}
}
