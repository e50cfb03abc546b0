/*
 * Feeds FlingDetector down, move and up events and records every direction passed to its listener.
 * Each lift must give exactly one callback: 4 for down, 3 for up, and 0 when the move is too slow
 * or not vertical.
 */
package com.sytenia.launchers6.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlingDetectorTest {

    private final List<Integer> directions = new ArrayList<Integer>();

    /**
     * Every fling starts at (400,500), passes its midpoint at 50 ms and lifts at 100 ms, so the
     * speed is ten times the displacement per second: dy 300 gives 3000 px/s.
     */
    private void fling(FlingDetector detector, float dx, float dy) {
        detector.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 500, 0));
        detector.handleTouch(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400 + dx / 2, 500 + dy / 2, 0));
        detector.handleTouch(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400 + dx, 500 + dy, 0));
    }

    @Test
    public void reportsDownUpOrNothingOncePerLift() {
        FlingDetector detector = new FlingDetector();
        detector.setListener(new FlingListener() {
            @Override
            public void onFling(int direction) {
                directions.add(direction);
            }
        });
        fling(detector, 0, 300);   // 3000 px/s down
        fling(detector, 0, -300);  // 3000 px/s up
        fling(detector, 0, 10);    // 100 px/s: too slow
        fling(detector, -300, 30); // leftward, drifting down: no vertical fling
        // A rejected fling still reports 0 rather than no call, which is why the list has four
        // entries.
        assertEquals(List.of(4, 3, 0, 0), directions);
    }
}
