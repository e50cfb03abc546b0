/*
 * The list that shows an icon pack's rows, and also the state shared by their loads. It holds the
 * pack's package name and resources, and a cache of bitmaps by icon name. paused is true while the
 * list is flung; load threads wait on lock while it is set. onScrollStateChanged sets and clears
 * it under that same lock, and wakes the waiting threads on any state other than a fling.
 */
package com.sytenia.launchers6.desktop;

import android.content.Context;
import android.content.res.Resources;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashMap;

/**
 * The rows of an icon pack's icons. The rows' icons load in the background (IconLoadTask) from the
 * pack's resources, with the bitmaps kept weakly by name; loading waits while the list is flung.
 */
public class IconSingleListItemView extends ListView implements AbsListView.OnScrollListener {
    final Context context;
    final String packageName;
    /** The icon pack's resources; null when the pack is not installed. */
    Resources appResources;
    /**
     * Guards paused and is the monitor the load threads wait on.
     */
    final Object lock = new Object();
    /** While set, the loads wait on lock. */
    boolean paused;
    /** Icon name to a weak reference of its bitmap. */
    final HashMap iconCache = new HashMap();

    public IconSingleListItemView(Context context, String packageName) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        synchronized (lock) {
            // Only a fling pauses loading; touch scrolling and idle both let it run.
            paused = scrollState == SCROLL_STATE_FLING;
            if (!paused) {
                // notifyAll wakes every waiting load at once, since several rows may be held.
                lock.notifyAll();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
