package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.sytenia.launchers6.font.FontScanner;

final class FontScanClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FontScanClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(setting);
            View view = this.setting.getLayoutInflater().inflate(R.layout.theme_scan_font_dialog, null);
            TextView packageLabel = (TextView) view.findViewById(R.id.theme_scan_font_pakge);
            TextView countLabel = (TextView) view.findViewById(R.id.theme_scan_font_count);
            countLabel.setText(this.setting.getString(R.string.pref_theme_scan_font_count, 0));
            FontScanner scanner = FontScanner.getInstance();
            builder.setTitle(R.string.pref_theme_scan_font_title).setView(view).setNegativeButton(R.string.cancel, new FontScanCancelListener(this, scanner));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new FontScanKeyListener(this, scanner));
            try {
                dialog.show();
            } catch (Exception e) {
            }
            scanner.scan(this.setting, new FontScanHandler(this, packageLabel, countLabel, dialog));
        } catch (Exception e) {
        }
        return false;
    }
}
