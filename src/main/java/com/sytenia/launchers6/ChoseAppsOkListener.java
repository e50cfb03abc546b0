/*
 * OK button handler of the app chooser; confirm saves or returns the ticked apps and closes it.
 */
package com.sytenia.launchers6;

import android.view.View;

final class ChoseAppsOkListener implements View.OnClickListener {
    final ChoseAppsActivity activity;

    ChoseAppsOkListener(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.confirm();
    }
}
