/*
 * Connects a row of the swipe editor dialog to SwipeEditHost.edit, passing on the activity and
 * shortcut captured when the dialog was built.
 */
package com.sytenia.launchers6;

import android.app.Activity;
import android.content.DialogInterface;

/** The swipe editor's rows: 0 is the swipe up target, 1 the swipe down one. */
final class SwipeSlotClickListener implements DialogInterface.OnClickListener {
    final SwipeEditHost host;
    private final Activity activity;
    private final ShortcutInfo shortcut;

    SwipeSlotClickListener(SwipeEditHost host, Activity activity, ShortcutInfo shortcut) {
        this.host = host;
        this.activity = activity;
        this.shortcut = shortcut;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row 0 becomes direction 3 and any other row becomes 4, the codes that edit and
        // saveItemGestures use for up and down.
        host.edit(activity, shortcut, which == 0 ? 3 : 4);
    }
}
