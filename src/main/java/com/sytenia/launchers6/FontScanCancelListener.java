package com.sytenia.launchers6;

import android.content.DialogInterface;

import com.sytenia.launchers6.font.FontScanner;

final class FontScanCancelListener implements DialogInterface.OnClickListener {
    final FontScanClickListener owner;
    private final FontScanner fontScanner;

    FontScanCancelListener(FontScanClickListener owner, FontScanner fontScanner) {
        this.owner = owner;
        this.fontScanner = fontScanner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fontScanner.cancel();
    }
}
