/*
 * Finishes the owning UninstallKKActivity when a dialog it is attached to is cancelled, so
 * cancelling that dialog also closes the screen.
 */
package com.sytenia.launchers6.desktop;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  FinishOnCancelListener(UninstallKKActivity owner) {
    this.owner = owner;
  }

  final UninstallKKActivity owner;

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.owner.finish();
  }
}
