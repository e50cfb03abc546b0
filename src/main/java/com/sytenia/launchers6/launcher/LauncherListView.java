/*
 * Lists the given launchers and, on a tap, first calls the caller's listener and then asks whether
 * to import that launcher's desktop. Confirming starts an ImportTask through
 * ImportConfirmListener. The adapter and the click wrapper both read launchers, context and
 * inflater from this view.
 */
package com.sytenia.launchers6.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytenia.launchers6.R;

import java.util.List;

public final class LauncherListView extends ListView {

    List launchers;
    Context context;
    LayoutInflater inflater;

    public LauncherListView(Context context, List launchers, AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.launchers = launchers;
        // layout_inflater is the Context.LAYOUT_INFLATER_SERVICE name.
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        setAdapter(new LauncherListAdapter(this, (byte) 0));
        setOnItemClickListener(new LauncherItemClickListener(this, listener));
    }

    protected final void showImportDialog(LauncherInfo launcher) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.import_desktop_warning_msg);
        builder.setPositiveButton(R.string.yes, new ImportConfirmListener(this, launcher));
        // The negative button has no listener, so it only closes the dialog and nothing is
        // imported.
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
}
