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
    public final void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) mLauncher.getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        // The mode is read from AudioManager, not the intent. Silent and vibrate show the
        // indicator and normal hides it. The silent case falls into default, which only breaks,
        // and other values leave it unchanged.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                mLauncher.ringerIndicator.setVisibility(View.VISIBLE);
            default:
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                mLauncher.ringerIndicator.setVisibility(View.VISIBLE);
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                mLauncher.ringerIndicator.setVisibility(View.GONE);
                break;
        }
    }
}
