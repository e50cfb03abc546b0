package com.sytenia.launchers6;

import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the same offset percentage as the scale listener, but writes the summary to the preference
 * it was given, so one class can serve several scale rows.
 */
final class IconScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    IconScaleSeekListener(LauncherSetting launchersetting,
                                     TextView textview, Preference preference) {
        setting = launchersetting;
        label = textview;
        preference1 = preference;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress 0 shows "50%".
        label.setText((new StringBuilder(String.valueOf(i + 50)))
                .append("%").toString());
        preference1.setSummary((new StringBuilder(String.valueOf(i + 50)))
                .append("%").toString());
    }

    final LauncherSetting setting;
    private final TextView label;
    private final Preference preference1;
}
