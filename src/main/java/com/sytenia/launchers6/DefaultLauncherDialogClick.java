/*
 * Handles a dialog button by writing a marker to Slog and then asking LauncherSetting to clear the
 * default launcher, using the context given at construction.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.DialogInterface;

import com.sytenia.launchers6.util.Slog;

final class DefaultLauncherDialogClick implements DialogInterface.OnClickListener {
    private final Context context;

    DefaultLauncherDialogClick(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Slog.log("default_launcher", "default_launcher1");
        LauncherSetting.clearDefaultLauncher(this.context);
    }
}
