/*
 * Positive-button handler of the import confirmation dialog: each click starts a new ImportTask
 * for the chosen launcher, and the reported button index is ignored.
 */
package com.sytenia.launchers6.launcher;

import android.content.DialogInterface;

final class ImportConfirmListener implements DialogInterface.OnClickListener {
  private final LauncherInfo launcher;

  ImportConfirmListener(LauncherListView owner, LauncherInfo launcher) {
    this.owner = owner;
    this.launcher = launcher;
  }

  final LauncherListView owner;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The empty parameter array is never read by ImportTask.doInBackground.
    new ImportTask(this.owner, this.launcher).execute(new Integer[0]);
  }
}
