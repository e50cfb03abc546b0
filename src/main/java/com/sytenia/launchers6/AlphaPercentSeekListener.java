/*
 * Live label for the alpha seek bar. On each progress change it shows the value as a percentage in
 * the dialog text and in the alpha preference summary, and saves nothing.
 */
package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

final class AlphaPercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    AlphaPercentSeekListener(LauncherSetting setting, TextView label) {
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
        // Integer math on a 0 to 255 scale truncates, so progress 128 gives 128*100/255 = 50%.
        label.setText(progress * 100 / 255 + "%");
        setting.alphaPreference.setSummary(progress * 100 / 255 + "%");
    }

    final LauncherSetting setting;
    private final TextView label;
}
