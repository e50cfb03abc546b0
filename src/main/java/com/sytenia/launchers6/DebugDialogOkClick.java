/*
 * Serves as the positive-button listener of the debug notice dialog and keeps a reference to the
 * preference listener that built it.
 */
package com.sytenia.launchers6;

import android.content.DialogInterface;

final class DebugDialogOkClick implements DialogInterface.OnClickListener {
    final DebugLogToggleChange parent;

    DebugDialogOkClick(DebugLogToggleChange parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
