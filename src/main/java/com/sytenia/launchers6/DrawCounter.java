/*
 * Draw listener that raises AnimationSmoother.drawCount on every draw of the view tree it is
 * attached to.
 */
package com.sytenia.launchers6;

import android.view.ViewTreeObserver;

final class DrawCounter implements ViewTreeObserver.OnDrawListener {
	private long startTime = System.currentTimeMillis();

	@Override
	public final void onDraw() {
		AnimationSmoother.drawCount++;
	}
}
