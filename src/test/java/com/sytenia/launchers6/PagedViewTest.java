package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;

import com.android.pagetransition.TransitionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagedViewTest {

    private static long downTime;

    /** One touch event at the window's coordinates, 10 ms after the previous one. */
    static void touch(Launcher launcher, int action, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        launcher.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
    }

    /** The middle of the view, in the window's coordinates: {x, y}. */
    static float[] middle(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[] {location[0] + view.getWidth() / 2F, location[1] + view.getHeight() / 2F};
    }

    @Test
    public void swipeMovesToNextPageWithTheTransitionChosenInTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModel.addItemToDatabase(app, LauncherTesting.shortcut("com.example.alpha"), ItemInfo.CONTAINER_DESKTOP, 1, 0, 0);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PreferenceScreen desktop = LauncherSettingTest.openScreen(setting, "pref_screen_desktop");
        // the Desktop screen lists the effects that the transition manager serves
        CharSequence[] effects = ((ListPreference) setting.findPreference(PagedView.KEY_PAGE_TRANSITION)).getEntryValues();
        assertEquals(18, effects.length);
        for (CharSequence effect : effects) {
            assertNotNull(TransitionManager.getInstance().getPageTransformer(Integer.parseInt(effect.toString())));
        }
        // Stack
        LauncherSettingTest.choose(setting, desktop, PagedView.KEY_PAGE_TRANSITION, 13);
        Launcher launcher = LauncherTesting.startLauncher();
        Workspace workspace = Launcher.getWorkspace();
        assertEquals(2, workspace.getChildCount());
        int width = workspace.getPageWidth();
        View page0 = workspace.getPageAt(0);
        View page1 = workspace.getPageAt(1);

        float x = middle(workspace)[0];
        float y = middle(workspace)[1];

        // a quarter page dragged: the stack effect holds page 0 in place, shrunk and faded
        touch(launcher, MotionEvent.ACTION_DOWN, x + 40, y);
        touch(launcher, MotionEvent.ACTION_MOVE, x + 10, y);
        touch(launcher, MotionEvent.ACTION_MOVE, x + 10 - width / 4F, y);
        assertEquals(width / 4, workspace.getScrollX());
        assertEquals(width / 4F, page0.getTranslationX(), 0.5F);
        assertEquals(0.75F, page0.getAlpha(), 0.01F);
        assertEquals(0.9375F, page0.getScaleX(), 0.01F);
        assertEquals(0F, page1.getTranslationX(), 0.01F);
        assertEquals(1F, page1.getAlpha(), 0.01F);

        // the finger goes on and lifts fast: the pages snap to page 1
        touch(launcher, MotionEvent.ACTION_MOVE, x - 10 - width / 4F, y);
        touch(launcher, MotionEvent.ACTION_UP, x - 30 - width / 4F, y);
        LauncherTesting.settle(launcher);
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(width, workspace.getScrollX());
        assertEquals(0F, page0.getAlpha(), 0.01F);

        // another effect chosen: the next move starts from plain pages
        LauncherSettingTest.choose(setting, desktop, PagedView.KEY_PAGE_TRANSITION, 0);
        touch(launcher, MotionEvent.ACTION_DOWN, x - 60, y);
        touch(launcher, MotionEvent.ACTION_MOVE, x - 30, y);
        touch(launcher, MotionEvent.ACTION_MOVE, x + 50, y);
        assertEquals(1F, page0.getAlpha(), 0.01F);
        assertEquals(0F, page0.getTranslationX(), 0.01F);
        assertEquals(1F, page0.getScaleX(), 0.01F);
    }
}
