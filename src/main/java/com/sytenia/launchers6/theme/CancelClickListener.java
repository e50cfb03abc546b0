/*
 * Negative-button handler of the apply dialog: it finishes the activity without setting a result,
 * so nothing is saved or applied.
 */
package com.sytenia.launchers6.theme;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final IconThemeApplyActivity activity;

    CancelClickListener(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
