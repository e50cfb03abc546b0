/*
 * Swallows the IllegalArgumentException that the support ViewPager can throw from
 * onInterceptTouchEvent, printing its stack trace.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that catches the IllegalArgumentException which may be thrown
 * while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the exception; returning false leaves the event with the child views
        // instead of starting a page drag.
        return false;
    }
}
