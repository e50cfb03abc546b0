package com.sytenia.launchers6;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sytenia.launchers6.font.FontScanner;

final class FontScanKeyListener implements DialogInterface.OnKeyListener {
    final FontScanClickListener owner;
    private final FontScanner fontScanner;

    FontScanKeyListener(FontScanClickListener owner, FontScanner fontScanner) {
        this.owner = owner;
        this.fontScanner = fontScanner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.fontScanner.cancel();
        try {
            dialog.dismiss();
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
