/*
 * Runs the model's game folder update with the stored context when run; it keeps no state beyond
 * those two references.
 */
package com.sytenia.launchers6;

import android.content.Context;

/**
 * Fills the game folder with the installed games it lacks, on the model's worker.
 */
final class GameFolderUpdateTask implements Runnable {
    private final LauncherModel model;
    private final Context context;

    GameFolderUpdateTask(LauncherModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    public final void run() {
        this.model.updateGameFolder(this.context);
    }
}
