/*
 * Positive-button handler of the theme-locked dialog built by ThemePicker.showThemeLockedDialog: a
 * tap passes the context given at construction to AppActionUtil.openProKeyPage, whichever button
 * index arrives.
 */
package com.sytenia.launchers6.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.sytenia.launchers6.util.AppActionUtil;

final class ThemeDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ThemePicker picker;
    private final Context context;

    ThemeDialogClickListener(ThemePicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        AppActionUtil.openProKeyPage(context);
    }
}
