/*
 * Seek bar listener that shows the raw progress as a percentage in the dialog label and in the
 * dock opacity summary while the bar moves; touch start and stop do nothing.
 */
package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

final class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting settings;
    private final TextView label;

    PercentSeekListener(LauncherSetting launcherSetting, TextView label) {
        this.settings = launcherSetting;
        this.label = label;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // No offset here: progress 40 reads "40%".
        this.label.setText(progress + "%");
        this.settings.dockOpacityPreference.setSummary(progress + "%");
    }
}
