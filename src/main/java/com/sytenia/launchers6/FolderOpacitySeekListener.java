package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Live label for a plain percentage bar. Progress is shown as is, with no offset, and mirrored
 * into the folder opacity preference summary.
 */
final class FolderOpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    FolderOpacitySeekListener(LauncherSetting launchersetting, TextView textview) {
        this.setting = launchersetting;
        label = textview;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress 45 shows "45%".
        label.setText((new StringBuilder(String.valueOf(i))).append("%")
                .toString());
        setting.folderOpacityPreference.setSummary((new StringBuilder(String.valueOf(i)))
                .append("%").toString());
    }

    final LauncherSetting setting;
    private final TextView label;
}
