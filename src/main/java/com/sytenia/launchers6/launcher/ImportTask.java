/*
 * Runs a desktop import off the UI thread behind a progress dialog, then restarts the app. The
 * dialog is built in the constructor, shown in onPreExecute and relabelled with the result in
 * onPostExecute. KillProcessRunnable dismisses it and kills the process one second later, whether
 * the import succeeded or failed.
 */
package com.sytenia.launchers6.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.sytenia.launchers6.R;

final class ImportTask extends AsyncTask {

  final LauncherListView owner;
  LauncherInfo launcher;
  ProgressDialog progressDialog;

  @Override
  protected final Object doInBackground(Object[] params){
    if (this.launcher.importDesktop(this.owner.context, this.launcher)) {
      // onPostExecute treats 200 as success and any other value as failure.
      return Integer.valueOf(200);
    }
    return Integer.valueOf(-1);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Integer status = (Integer) result;
    super.onPostExecute(status);
    this.progressDialog.setMessage(this.owner.context.getString(status.intValue() == 200
        ? R.string.import_success : R.string.import_failed));
    if (status.intValue() == 200) {
      SharedPreferences preferences = this.owner.context.getSharedPreferences("com.sytenia.launchers6.prefs", Context.MODE_PRIVATE);
      // commit writes the flag synchronously, so it is stored before the process is killed.
      preferences.edit().putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true).commit();
    }
    // This Handler is created on the UI thread, so the runnable runs there after 1000 ms.
    new Handler().postDelayed(new KillProcessRunnable(this), 1000L);
  }

  public ImportTask(LauncherListView owner, LauncherInfo launcher) {
    this.owner = owner;
    this.launcher = launcher;
    progressDialog = new ProgressDialog(owner.context);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    this.progressDialog.setMessage(this.owner.context.getString(R.string.processing));
    this.progressDialog.show();
  }
}
