/*
 * Switches the locker theme activity to its tab at index 0 when the view it is set on is clicked.
 */
package com.sytenia.launchers6.theme.store;

import android.view.View;

final class LockerFirstTabClickListener implements View.OnClickListener {

    final LockerThemeTabActivity activity;

    LockerFirstTabClickListener(LockerThemeTabActivity lockerThemeTabActivity) {
        this.activity = lockerThemeTabActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectTab(0);
    }
}
