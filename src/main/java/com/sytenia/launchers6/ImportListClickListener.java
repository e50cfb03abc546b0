package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A home app was picked in the settings' import list: the list closes, the import question
 * follows.
 */
final class ImportListClickListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;

    ImportListClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dialog.dismiss();
    }
}
