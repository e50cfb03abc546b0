/*
 * Wraps a TabBarController that links a tab container to a ViewPager. Each addTab reads the title
 * from the string resource, carries it in an AppInfo, and hands it to the controller together with
 * the id of the page's view.
 */
package com.sytenia.launchers6.gesture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.so.notificationtoolbar.TabBarController;
import com.sytenia.launchers6.AppInfo;

/**
 * The picker's tab strip, run by the notification toolbar's TabBarController: each tab is titled
 * by a string resource and shows the list with the given id inside the pager.
 */
final class PagerTabs {
    private final Context context;
    private final TabBarController controller;

    PagerTabs(Context context, ViewGroup tabContainer, ViewPager pager) {
        this.context = context;
        this.controller = new TabBarController(context, tabContainer, pager);
    }

    void addTab(int titleId, int pageViewId) {
        // The AppInfo only carries the title text to the controller; the trailing 0 is passed to
        // the controller's addTab as it is.
        AppInfo tab = new AppInfo();
        tab.title = context.getString(titleId);
        controller.addTab(tab, pageViewId, 0);
    }
}
