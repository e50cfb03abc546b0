/*
 * Wraps one KkToolView. The batteryRegistered flag makes register run only once however often the
 * sidebar opens, and release resets it so that the next opening registers again.
 */
package com.so.slidingmenu;

import android.content.Context;

/**
 * The tools card: the cleaner and the battery level. The battery receiver is registered when the
 * sidebar first opens and unregistered when the card is released.
 */
public final class KKtoolsContainerView extends BaseContainer {
	private final KkToolView toolView;
	private boolean batteryRegistered;

	public KKtoolsContainerView(Context context) {
		super(context);
		toolView = new KkToolView(context);
		addView(toolView);
	}

	@Override
	public final void onSidebarOpened() {
		if (!batteryRegistered) {
			toolView.register();
			batteryRegistered = true;
		}
	}

	@Override
	public final void release() {
		super.release();
		toolView.unregister();
		batteryRegistered = false;
	}
}
