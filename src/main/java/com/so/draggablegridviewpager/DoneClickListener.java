package com.so.draggablegridviewpager;

import android.app.Activity;
import android.view.View;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

final class DoneClickListener implements android.view.View.OnClickListener {
    final DraggableGridViewPagerTestActivity activity;

    DoneClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Queued changes are saved before the result is set to RESULT_OK and the screen closes.
        activity.savePendingChanges();
        GestureSettings.notifyChanged(activity);
        GestureSettings.setSortStyle(activity, 3);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
