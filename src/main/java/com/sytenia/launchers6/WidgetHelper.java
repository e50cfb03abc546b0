/*
 * Static helpers for built-in launcher widgets keyed by widget id, where 8090 is the only id given
 * a view, a list entry or a preview drawable.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;

public final class WidgetHelper {
    public static final Point DEFAULT_SPAN = new Point(1, 1);
    Launcher launcher;

    public WidgetHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    protected static View createWidgetView(Context context, int widgetId) {
        // Any other id yields null, so callers must handle a missing view.
        return widgetId != 8090 ? null : new com.so.widget.ClockWidgetView(context);

    }

    public static Point getSpan(int widgetId) {
        // Both branches give a 1x1 span, but only 8090 gets the shared DEFAULT_SPAN instance;
        // other ids get a fresh Point.
        return widgetId == 8090 ? DEFAULT_SPAN : new Point(1, 1);

    }

    /**
     * The built-in widgets the drawer offers: the clock (8090).
     */
    public static ArrayList createList() {
        ArrayList list = new ArrayList();
        AppInfo clock = new AppInfo();
        clock.itemType = ItemInfo.ITEM_TYPE_SO_WIDGET;
        clock.widgetId = 8090;
        clock.title = LauncherAppState.getContext().getString(R.string.clock_widget_title);
        list.add(clock);
        return list;
    }

    /**
     * Returns 0 unless the item type is ITEM_TYPE_SO_WIDGET and the widget id is 8090.
     */
    public static int getPreviewResId(AppInfo shortcut) {
        int resId = 0;

        if (shortcut.itemType == ItemInfo.ITEM_TYPE_SO_WIDGET) {
            switch (shortcut.widgetId) {
                case 8090:
                    resId = R.drawable.so_clock_theme_default_first_dial;
                    break;
            }
        }
        return resId;
    }
}
