/*
 * Asks the user to confirm applying an icon theme named by the launching intent. onCreate reads
 * the package, label and style extras, then shows a confirm dialog whose buttons are
 * CancelClickListener and ApplyClickListener. Confirming calls scheduleApply, which posts an
 * ApplyThemeRunnable that reads packageName and label back from this activity. Those two fields
 * are package-visible for that reason, and they stay null if getIntent returns null.
 */
package com.sytenia.launchers6.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.sytenia.launchers6.R;

public class IconThemeApplyActivity extends Activity {
    private String style;
    AlertDialog.Builder dialogBuilder;
    String packageName;
    String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // packageName must be set before resolveLabel runs, because resolveLabel falls back to
            // it.
            this.packageName = intent.getStringExtra("com.sytenia.launchers6.theme.EXTRA_PKG");
            this.label = resolveLabel(intent);
            this.style = intent.getStringExtra("com.sytenia.launchers6.theme.EXTRA_STYLE");
        }
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.dialogBuilder.setTitle(R.string.icon_theme_apply_dialog_title);
        // The label fills the message's format argument; resolveLabel turns a label it cannot find
        // into an empty string.
        this.dialogBuilder.setMessage(getString(R.string.icon_theme_apply_dialog_msg, label));
        this.dialogBuilder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        this.dialogBuilder.setPositiveButton(R.string.confirm, new ApplyClickListener(this));
        this.dialogBuilder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.b.a(this);
    }

    /**
     * Order: the EXTRA_NAME extra, then the installed app's label, then ""
     * if neither is found.
     */
    private String resolveLabel(Intent intent) {
        String label = intent.getStringExtra("com.sytenia.launchers6.theme.EXTRA_NAME");
        if (label == null && this.packageName != null) {
            PackageManager pm = getPackageManager();
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return label == null ? "" : label;
    }

    /**
     * Does nothing without a package name. new Handler() binds to the calling thread's looper,
     * here the main thread's, so the apply runs on a later turn of that loop.
     */
    protected final void scheduleApply() {
        if (this.packageName != null) {
            new Handler().post(new ApplyThemeRunnable(this));
        }
    }

    @Override
    protected void onDestroy() {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
}
