/*
 * The root view of launcher mode, which keeps the status and navigation bars hidden. Touches pass
 * through a GestureDetector whose listener watches for a double tap, and a listener reacts when
 * the system shows the bars again. Both lead back to hideSystemUi, directly or through the shared
 * hideSystemUiRunnable, which only this view posts and removes. refresh posts a RefreshRunnable,
 * so its work runs after the pending layout pass.
 */
package com.sytenia.launchers6.desktop;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sytenia.launchers6.Launcher;

/**
 * The full-screen desktop of launcher mode: it holds the launcher's views and keeps the status
 * and navigation bars hidden. A double tap hides them at once; when the system shows them, they
 * are hidden again three seconds later.
 */
public class DesktopView extends FrameLayout {
    // SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN
    static final int HIDDEN_SYSTEM_UI = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    final Launcher activity;
    /**
     * One shared instance, so a pending re-hide can be found and removed by removeCallbacks.
     */
    final Runnable hideSystemUiRunnable = new HideSystemUiRunnable(this);
    private final GestureDetector gestureDetector;

    public DesktopView(Launcher activity) {
        super(activity);
        this.activity = activity;
        gestureDetector = new GestureDetector(activity, new DoubleTapListener(this));
        setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    /** The double tap is only watched here; the touches go on to the launcher's views. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so a double tap is never consumed and children get
        // every event.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    void hideSystemUi() {
        // An immediate hide cancels a delayed one, so the bars are not hidden a second time later.
        removeCallbacks(hideSystemUiRunnable);
        setSystemUiVisibility(HIDDEN_SYSTEM_UI);
    }

    /** Loads the launcher's desktop anew and hides the bars, once the views are laid out again. */
    public void refresh() {
        post(new RefreshRunnable(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending hide is dropped so it never runs against a view that has left its window.
        removeCallbacks(hideSystemUiRunnable);
        super.onDetachedFromWindow();
    }
}
