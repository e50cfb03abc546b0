/*
 * Switches the theme tab activity to its tab at index 0 when the view it is set on is clicked.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class ThemeFirstTabClickListener implements View.OnClickListener {

    final ThemeTabActivity activity;

    ThemeFirstTabClickListener(ThemeTabActivity themeTabActivity) {
        this.activity = themeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectTab(0);
    }
}
