/*
 * Shows a seek bar's progress as a percentage in two places: the label next to the bar and the
 * summary of the folder opacity preference. It updates on every change, whether the user made it
 * or code set it. Starting and stopping a touch do nothing.
 */
package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Live label for a plain percentage bar. Progress is shown as is, with no offset, and mirrored
 * into the folder opacity preference summary.
 */
final class FolderOpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    FolderOpacitySeekListener(LauncherSetting setting, TextView label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 45 shows "45%".
        label.setText(progress + "%");
        setting.folderOpacityPreference.setSummary(progress + "%");
    }

    final LauncherSetting setting;
    private final TextView label;
}
