/*
 * Seek bar listener that shows the drawer height as a percentage in the label and in the
 * preference summary while the bar moves; only progress changes are handled.
 */
package com.sytenia.launchers6;

import android.widget.SeekBar;
import android.widget.TextView;

final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting settings;
    private final TextView label;

    OffsetSeekListener(LauncherSetting launcherSetting, TextView label) {
        this.settings = launcherSetting;
        this.label = label;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The 50 offset matches the scale that OffsetApplyListener saves, so progress 30 reads
        // "80%".
        this.label.setText(progress + 50 + "%");
        this.settings.drawerHeightPreference.setSummary(progress + 50 + "%");
    }
}
