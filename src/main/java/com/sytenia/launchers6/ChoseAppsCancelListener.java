/*
 * Cancel button handler of the app chooser: it finishes with RESULT_CANCELED, neither saving a
 * hidden set nor returning a list.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.view.View;

/** Leaves the chooser with nothing changed. */
final class ChoseAppsCancelListener implements View.OnClickListener {
    final ChoseAppsActivity activity;

    ChoseAppsCancelListener(ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
