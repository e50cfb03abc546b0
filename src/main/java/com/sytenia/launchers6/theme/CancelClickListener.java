package com.sytenia.launchers6.theme;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final IconThemeApplyActivity activity;

    CancelClickListener(IconThemeApplyActivity iconThemeApplyActivity) {
        activity = iconThemeApplyActivity;
        return;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        // There is no setResult call, so the caller sees RESULT_CANCELED.
        activity.finish();
    }
}
