/*
 * Handles a tap on one icon cell of the pack grid. When the cell shows a bitmap, that bitmap goes
 * to ChangeIconSelectActivity.onIconPicked.
 */
package com.sytenia.launchers6.desktop;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a loaded icon of the pack picks it.
 */
final class IconPickClickListener implements View.OnClickListener {
    final ChangeIconSelectActivity activity;

    IconPickClickListener(ChangeIconSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A cell still loading, or left empty at the end of the last row, holds no BitmapDrawable,
        // so tapping it does nothing.
        if (((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            activity.onIconPicked(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
        }
    }
}
