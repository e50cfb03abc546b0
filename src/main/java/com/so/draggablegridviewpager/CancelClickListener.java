package com.so.draggablegridviewpager;

import android.app.Activity;
import android.view.View;

/** Leaves the editor without saving: the moves made are dropped. */
final class CancelClickListener implements View.OnClickListener {
    final DraggableGridViewPagerTestActivity activity;

    CancelClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
