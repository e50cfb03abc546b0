/*
 * Item-click listener for the app chooser: it forwards the tapped position to
 * ChoseNotificationAppActivity.choose, which saves that app and closes the screen.
 */
package com.sytenia.launchers6.hide;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an app of the chooser chooses it. */
final class NotificationAppClickListener implements AdapterView.OnItemClickListener {
    final ChoseNotificationAppActivity activity;

    NotificationAppClickListener(ChoseNotificationAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the activity's apps list, because the adapter was built in the same
        // order.
        activity.choose(position);
    }
}
