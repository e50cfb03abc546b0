/*
 * Positive-button handler of the apply dialog: it queues the theme apply on the activity, then
 * closes the activity, reporting RESULT_OK to its caller.
 */
package com.sytenia.launchers6.theme;

import android.app.Activity;
import android.content.DialogInterface;

final class ApplyClickListener implements android.content.DialogInterface.OnClickListener {
    final IconThemeApplyActivity activity;

    ApplyClickListener(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Nothing is posted when the activity has no package name, yet RESULT_OK is still set
        // below.
        activity.scheduleApply();
        // The posted apply runs only after this handler returns.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
