/*
 * Dialog button handler that opens the market page for the com.apps.mynote package, using the
 * locker installed view's context. The button index is ignored, so every button it is attached to
 * does the same.
 */
package com.sytenia.launchers6.theme.store;

import android.content.DialogInterface;

import com.sytenia.launchers6.util.AppActionUtil;

final class NoteInstallClickListener implements DialogInterface.OnClickListener {

    final LockerInstalledView installedView;

    NoteInstallClickListener(LockerInstalledView lockerInstalledView) {
        this.installedView = lockerInstalledView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppActionUtil.openMarket(this.installedView.context, "com.apps.mynote");
    }
}
