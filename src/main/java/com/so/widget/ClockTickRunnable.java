/*
 * The runnable that ClockWidgetView posts to itself; each run calls tick, which posts it again for
 * the next minute.
 */
package com.so.widget;

final class ClockTickRunnable implements Runnable {
    final ClockWidgetView view;

    ClockTickRunnable(ClockWidgetView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.tick();
    }
}
