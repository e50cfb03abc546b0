/*
 * Live label for a bar offset by 50, writing to whichever preference summary the caller passed in.
 * It saves nothing itself.
 */
package com.sytenia.launchers6;

import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.TextView;

final class PercentOffsetSummarySeekListener implements SeekBar.OnSeekBarChangeListener {
    PercentOffsetSummarySeekListener(LauncherSetting setting,
            TextView label, Preference preference) {
        this.setting = setting;
        this.label = label;
        this.preference = preference;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        label.setText(progress + 50 + "%");
        // Progress 70 shows "120%", the percent form of the 1.2 that the offset formula (progress
        // + 50) / 100 in ScaleChoiceClickListener stores.
        preference.setSummary(progress + 50 + "%");
    }

    final LauncherSetting setting;
    private final TextView label;
    private final Preference preference;
}
