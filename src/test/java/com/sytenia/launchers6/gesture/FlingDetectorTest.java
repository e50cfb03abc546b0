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

    private void fling(FlingDetector detector, float dy) {
        detector.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        detector.handleTouch(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 500 + dy / 2, 0));
        detector.handleTouch(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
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
        fling(detector, 300);   // 3000 px/s down
        fling(detector, -300);  // 3000 px/s up
        fling(detector, 10);    // 100 px/s: too slow
        assertEquals(List.of(4, 3, 0), directions);
    }
}
