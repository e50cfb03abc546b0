/*
 * Sends a broadcast with the game folder update action when run. setPackage limits delivery to
 * receivers in this app's own package.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the launcher that the game folder got new items; posted after the items joined the folder.
 */
final class GameFolderNotifyTask implements Runnable {
    static final String ACTION_UPDATE_GAME_FOLDER = "com.sytenia.launchers6.UPDATA_GAME_FOLDER_ACTION";
    private final Context context;

    GameFolderNotifyTask(Context context) {
        this.context = context;
    }

    public final void run() {
        this.context.sendBroadcast(new Intent(ACTION_UPDATE_GAME_FOLDER).setPackage(this.context.getPackageName()));
    }
}
