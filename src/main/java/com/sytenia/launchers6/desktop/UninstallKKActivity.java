/*
 * Shows a dialog as this activity's only content. Its two buttons and its cancel each get a
 * listener built with this activity. The cancel listener is named for finishing the activity.
 * onDestroy dismisses the dialog, so it never outlives the activity.
 */
package com.sytenia.launchers6.desktop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.sytenia.launchers6.R;

/**
 * A dialog over a see-through screen: one button opens the launcher's successor app, the other
 * closes; cancelling the dialog closes the screen as well.
 */
public class UninstallKKActivity extends Activity {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's window uses the HoloLightAlertDialog style, not the activity's theme.
        dialog = new Dialog(this, R.style.HoloLightAlertDialog);
        dialog.setContentView(R.layout.dialog_uninstall_kk);
        dialog.setTitle(R.string.uninstall_kk_title);
        dialog.findViewById(R.id.uninstall_kk_open).setOnClickListener(new OpenAppOnClickListener(this));
        dialog.findViewById(R.id.uninstall_kk_close).setOnClickListener(new FinishOnClickListener(this));
        dialog.setOnCancelListener(new FinishOnCancelListener(this));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity that owns it.
        dialog.dismiss();
        super.onDestroy();
    }
}
