/*
 * Holds an animation near its start until the view tree has actually drawn frames. A static
 * drawCount is raised by DrawCounter on each draw from Jelly Bean on, and only once per
 * installDrawListener call below that. Each update compares drawCount with the value saved at the
 * first update. While nothing has drawn within frameThreshold ms, play time is reset to 0 and the
 * root view invalidated. After one draw, play time steps to 16 ms once, and after more draws an
 * AnimationProceedRunnable is posted. Until installDrawListener or setEnabled(true) has run,
 * enabled is false and every update returns at once.
 */
package com.sytenia.launchers6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

public final class AnimationSmoother extends AnimatorListenerAdapter implements
		ValueAnimator.AnimatorUpdateListener {
	static long drawCount = 0;
	/**
	 * Time window in ms for the hold: 1000 where the draw listener counts real draws, 100 below
	 * Jelly Bean, where drawCount barely moves.
	 */
	private static final int frameThreshold = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 1000
			: 100;
	private static boolean enabled = false;
	private static ViewTreeObserver.OnDrawListener drawListener = null;
	private boolean updating = false;
	/**
	 * -1 means no update has been seen yet; the first update stores both the time and the draw
	 * count baseline.
	 */
	private long startTime = -1;
	private long startDrawCount;
	private View view = null;
	private boolean delayed;

	public AnimationSmoother(ValueAnimator animator, View view) {
		this.view = view;
		animator.addUpdateListener(this);
	}

	public AnimationSmoother(ViewPropertyAnimator animator, View view) {
		this.view = view;
		animator.setListener(this);
	}

	@Override
	public void onAnimationStart(Animator animator) {
		ValueAnimator animatorValue = (ValueAnimator) animator;
		animatorValue.addUpdateListener(this);
		onAnimationUpdate(animatorValue);
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	/**
	 * Removes any earlier DrawCounter before adding the new one, so at most one listener from this
	 * method raises drawCount at a time.
	 */
	public static void installDrawListener(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (drawListener != null) {
				view.getViewTreeObserver().removeOnDrawListener(drawListener);
			}
			drawListener = new DrawCounter();
			view.getViewTreeObserver().addOnDrawListener(drawListener);
		} else {
			drawCount++;
		}
		enabled = true;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final long now = System.currentTimeMillis();
		if (startTime == -1) {
			startDrawCount = drawCount;
			startTime = now;
		}
		// setCurrentPlayTime below can deliver updates again while this call is still running, and
		// updating makes that nested call return. Updates at or past the duration also return, so
		// the end of the animation is never held back.
		if (updating || !enabled
				|| animation.getCurrentPlayTime() >= animation.getDuration()) {
			return;
		}
		updating = true;
		long elapsedFrameDraws = drawCount - startDrawCount;

		// Example: startTime 1000, now 1400, no draws, and a threshold of 1000. Since 1400 < 2000,
		// the animation is pulled back to 0 and a redraw is requested.
		if (elapsedFrameDraws == 0 && now < startTime + frameThreshold) {
			// Nothing has been drawn yet, but we only have a little time.
			// So force a refresh and try again later.
			view.getRootView().invalidate();
			animation.setCurrentPlayTime(0);

		} else if (elapsedFrameDraws == 1 && now < startTime + frameThreshold
				&& !delayed && now > startTime + 16) {
			animation.setCurrentPlayTime(16);
			delayed = true;

		} else if (elapsedFrameDraws > 1) {
			// More than one frame has been drawn, so let the animation proceed.
			view.post(new AnimationProceedRunnable(this,
					animation));

		}
		updating = false;

	}
}
