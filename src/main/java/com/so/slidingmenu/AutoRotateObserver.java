/*
 * A content observer that keeps the auto-rotate tile of ShortcutSecondContainerView in step with
 * the setting. It updates the tile's selected state on the thread of the handler it was given.
 */
package com.so.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.sytenia.launchers6.util.AppActionUtil;

final class AutoRotateObserver extends ContentObserver {
	final ShortcutSecondContainerView owner;

	AutoRotateObserver(ShortcutSecondContainerView containerView, Handler handler) {
		super(handler);
		owner = containerView;
	}

	/**
	 * The tile is on only when accelerometer_rotation is 1. A failed read leaves it as it was.
	 */
	public final void onChange(boolean selfChange) {
		try {
			owner.autorotateLayout.setSelected(AppActionUtil.getAutoRotateMode(owner.context) == 1);
		} catch (Exception e) {

		}
	}
}
