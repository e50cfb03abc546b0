package com.sytenia.launchers6.theme;

import android.content.DialogInterface;

final class ApplyClickListener implements android.content.DialogInterface.OnClickListener {
    final IconThemeApplyActivity activity;

    ApplyClickListener(IconThemeApplyActivity iconThemeApplyActivity) {
        activity = iconThemeApplyActivity;
        return;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        activity.scheduleApply();
        // -1 is RESULT_OK. The posted apply runs only after this handler returns.
        activity.setResult(-1);
        activity.finish();
    }
}
