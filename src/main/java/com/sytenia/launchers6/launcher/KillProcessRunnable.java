package com.sytenia.launchers6.launcher;

final class KillProcessRunnable implements Runnable {
  final ImportTask owner;

  KillProcessRunnable(ImportTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Dismisses the task's progress dialog first, then ends the current process.
    this.owner.progressDialog.dismiss();
    // Restart the app so the imported desktop gets loaded
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
