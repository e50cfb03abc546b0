package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

final class RingerModeReceiver extends BroadcastReceiver {
    final Launcher mLauncher;

    RingerModeReceiver(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        AudioManager audioManager = (AudioManager) mLauncher.getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        // The mode is read from AudioManager, not the intent. Silent (0) and vibrate (1) show the
        // indicator and normal (2) hides it. Case 0 falls into default, which only breaks, and
        // other values leave it unchanged.
        switch (audioManager.getRingerMode()) {
            case 0:
                mLauncher.ringerIndicator.setVisibility(View.VISIBLE);
            default:
                break;

            case 1:
                mLauncher.ringerIndicator.setVisibility(View.VISIBLE);
                break;

            case 2:
                mLauncher.ringerIndicator.setVisibility(View.GONE);
                break;
        }
    }
}
