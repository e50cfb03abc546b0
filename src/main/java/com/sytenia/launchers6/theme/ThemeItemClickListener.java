/*
 * Handles a tap on a row of the theme list. It either dismisses the list dialog and passes the
 * tapped ThemeItem to the callback, or opens the locked dialog instead.
 */
package com.sytenia.launchers6.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.sytenia.launchers6.util.AppActionUtil;

import java.util.ArrayList;

final class ThemeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ThemePicker picker;
    private final Context context;
    private final AlertDialog dialog;
    private final ThemeSelectionCallback callback;
    private final ArrayList items;

    ThemeItemClickListener(ThemePicker picker, Context context, AlertDialog dialog, ThemeSelectionCallback callback, ArrayList items) {
        this.picker = picker;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // entries after the first five need the pro key
        if (position <= 4 || AppActionUtil.hasPremiumKey(context, "com.sytenia.launchers6.prokey", "com.sytenia.launchers6.PREMIUN_KEY")) {
            dialog.dismiss();
            callback.onThemeSelected(items.get(position));
        } else {
            picker.showThemeLockedDialog(context);
        }
    }
}
