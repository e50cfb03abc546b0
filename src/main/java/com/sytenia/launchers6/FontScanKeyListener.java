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
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is the back key
        if (keyCode != 4) {
            return false;
        }
        this.fontScanner.cancel();
        try {
            dialogInterface.dismiss();
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
