/*
 * Handles a pick in the drawer's sort dialog. The dialog is dismissed first. Row 3 then launches
 * the custom order editor, and any other row index is stored unchanged as the sort style through
 * GestureSettings.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.DialogInterface;

import com.so.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * A sort style chosen in the drawer's sort dialog. The custom order opens the order editor, whose
 * Done sets the style; the others apply at once (the drawer hears the setting change).
 */
final class SortChoiceListener implements DialogInterface.OnClickListener {
    final AppsCustomizePane host;

    SortChoiceListener(AppsCustomizePane host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = host.getContext();
        // The row index doubles as the stored style value, so reordering drawer_sort_styles
        // changes which style each row saves.
        if (which == 3) {
            DraggableGridViewPagerTestActivity.launch(context);
        } else {
            GestureSettings.setSortStyle(context, which);
        }
    }
}
