package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.sytenia.launchers6.font.FontScanResult;

final class FontScanHandler extends Handler {

    final FontScanClickListener owner;
    private final TextView packageLabel, countLabel;
    private final AlertDialog progressDialog;

    FontScanHandler(FontScanClickListener owner, TextView packageLabel, TextView countLabel, AlertDialog progressDialog) {
        this.owner = owner;
        this.packageLabel = packageLabel;
        this.countLabel = countLabel;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        FontScanResult result = (FontScanResult) message.obj;
        switch (message.arg1) {
            case 1:
                this.packageLabel.setText(result.packageName);
                return;
            case 2:
                this.countLabel.setText(owner.setting.getString(R.string.pref_theme_scan_font_count, result.count));
                return;
            case 3:
                if (result.changed && owner.setting.fontPreference != null) {
                    owner.setting.fontPreference.refresh();
                }
                try {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }
}
