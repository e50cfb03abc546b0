/*
 * Tests the dock's pages. A hotseat screen id of 1000 or more holds a page and a slot as 1000 +
 * 100 × page + slot, and Hotseat.normalizeItemPosition splits it into hotseatPage and screenId.
 * The first test loads two dock items. It checks the page ids, their child order and the starting
 * page, then shows that a mostly vertical drag stays a gesture while a horizontal swipe moves one
 * page. The second test checks the decoding, including the boundary at 1000.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotseatTest {

    @Test
    public void dockBuildsPagesWithIdsAndPagesByHorizontalSwipes() {
        Application app = RuntimeEnvironment.getApplication();
        // Id 1000 is page 0, slot 0, and 1201 is page 2, slot 1. The highest page, 2, is expected
        // to make three pages.
        LauncherModel.addItemToDatabase(app, LauncherTesting.shortcut("com.example.alpha"), ItemInfo.CONTAINER_HOTSEAT, 1000, 0, 0);
        LauncherModel.addItemToDatabase(app, LauncherTesting.shortcut("com.example.beta"), ItemInfo.CONTAINER_HOTSEAT, 1201, 0, 0);
        Launcher launcher = LauncherTesting.startLauncher();
        Hotseat hotseat = launcher.getHotseat();

        // three pages; odd ones go first: child order 1, 0, 2
        assertEquals(3, hotseat.getChildCount());
        assertEquals(1100, hotseat.getLayoutAt(0).hotseatScreenId);
        assertEquals(1000, hotseat.getLayoutAt(1).hotseatScreenId);
        assertEquals(1200, hotseat.getLayoutAt(2).hotseatScreenId);
        // getLayoutById looks pages up by page number, whatever their child position.
        for (int page = 0; page < 3; page++) {
            assertEquals(1000 + 100 * page, hotseat.getLayoutById(page).hotseatScreenId);
        }
        // Page 2 is expected to hold only the beta shortcut.
        assertEquals(1, hotseat.getLayoutById(2).getShortcutsContainer().getChildCount());
        // it opens on page 0, in the middle
        assertEquals(1, hotseat.getCurrentPage());
        assertEquals(1000, hotseat.getCurrentLayout().hotseatScreenId);

        float x = PagedViewTest.middle(hotseat)[0];
        float y = PagedViewTest.middle(hotseat)[1];
        // a drag across the dock is a gesture on it, not a page move
        PagedViewTest.touch(launcher, MotionEvent.ACTION_DOWN, x, y);
        // The whole drag moves 4 px right and 50 px up. Being mostly vertical, it is expected to
        // leave the touch state at TOUCH_STATE_GESTURE without changing the page.
        PagedViewTest.touch(launcher, MotionEvent.ACTION_MOVE, x, y - 10);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_MOVE, x + 2, y - 30);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_UP, x + 4, y - 50);
        LauncherTesting.settle(launcher);
        assertEquals(SnapPagedView.TOUCH_STATE_GESTURE, hotseat.touchState);
        assertEquals(1, hotseat.getCurrentPage());

        // This swipe moves 130 px left, which is expected to advance from child 1 to child 2.
        PagedViewTest.touch(launcher, MotionEvent.ACTION_DOWN, x + 60, y);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_MOVE, x + 50, y);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_MOVE, x - 10, y);
        PagedViewTest.touch(launcher, MotionEvent.ACTION_UP, x - 70, y);
        LauncherTesting.settle(launcher);
        assertEquals(2, hotseat.getCurrentPage());
        // A scroll of two hotseat widths means each page is exactly one hotseat wide.
        assertEquals(2 * hotseat.getWidth(), hotseat.getScrollX());
        assertEquals(1200, hotseat.getCurrentLayout().hotseatScreenId);
    }

    @Test
    public void normalizeItemPositionSplitsEncodedDockIds() {
        ItemInfo item = new ItemInfo();
        // 1203 - 1000 = 203, which splits into page 203 / 100 = 2 and slot 203 % 100 = 3.
        item.screenId = 1203;
        Hotseat.normalizeItemPosition(item);
        assertEquals(3, item.screenId);
        assertEquals(2, item.hotseatPage);

        // 1000 itself counts as encoded, so both fields become 0.
        item.screenId = 1000;
        Hotseat.normalizeItemPosition(item);
        assertEquals(0, item.screenId);
        assertEquals(0, item.hotseatPage);

        // below 1000: already a plain slot, left alone
        item.screenId = 4;
        // hotseatPage is preset to show it stays unchanged for ids below 1000.
        item.hotseatPage = 1;
        Hotseat.normalizeItemPosition(item);
        assertEquals(4, item.screenId);
        assertEquals(1, item.hotseatPage);
    }
}
