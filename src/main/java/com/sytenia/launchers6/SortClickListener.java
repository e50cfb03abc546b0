/*
 * Opens a single-choice dialog of the styles in drawer_sort_styles, with the row checked whose
 * index equals the stored apps sort mode. A pick is handled by SortChoiceListener, which dismisses
 * the dialog, so no buttons are needed.
 */
package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.view.View;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/** The drawer's sort button: offers the sort styles, the current one checked. */
final class SortClickListener implements View.OnClickListener {
    final AppsCustomizePane host;

    SortClickListener(AppsCustomizePane host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(host.getContext())
                .setTitle(R.string.sort_style_title)
                .setSingleChoiceItems(R.array.drawer_sort_styles, GestureSettings.getAppsSortMode(host.getContext()),
                        new SortChoiceListener(host))
                .show();
    }
}
