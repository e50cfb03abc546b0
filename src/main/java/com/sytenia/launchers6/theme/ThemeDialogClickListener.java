package com.sytenia.launchers6.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.sytenia.launchers6.util.AppActionUtil;

final class ThemeDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ThemePicker picker;
    private final Context context;

    ThemeDialogClickListener(ThemePicker themePicker, Context context) {
        picker = themePicker;
        this.context = context;
        return;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        AppActionUtil.openProKeyPage(context);
    }
}
