/*
 * Base class for the sidebar cards: a vertical LinearLayout with three hooks that do nothing here.
 * The exception is release, which calls releaseCamera, so a subclass that overrides release must
 * call super.release() or the camera is not freed.
 */
package com.so.slidingmenu;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A card of the sidebar, one row of its list. SidebarFragment tells every card when the sidebar
 * opens, so it can show the current state, and releases it when the sidebar goes away.
 */
public abstract class BaseContainer extends LinearLayout {

	public BaseContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * The sidebar was opened. Cards whose content changes while the sidebar is hidden read it
	 * again here.
	 */
	public void onSidebarOpened() {
	}

	/**
	 * The sidebar is gone. Cards holding receivers or observers give them up here; the torch's
	 * camera is freed too, since no card holds it any longer.
	 */
	public void release() {
		releaseCamera();
	}

	/**
	 * Frees the camera a card holds for the torch.
	 */
	public void releaseCamera() {
	}
}
