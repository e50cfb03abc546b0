/*
 * Live label for the drawer width bar that shows progress plus 50 as a percent in the dialog and
 * in the drawer width summary, and saves nothing.
 */
package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

final class PercentOffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    PercentOffsetSeekListener(LauncherSetting setting, TextView label) {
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
        // The integers add before string concatenation, so progress 30 shows "80%", not "3050%".
        label.setText(progress + 50 + "%");
        setting.drawerWidthPreference.setSummary(progress + 50 + "%");
    }

    final LauncherSetting setting;
    private final TextView label;
}
