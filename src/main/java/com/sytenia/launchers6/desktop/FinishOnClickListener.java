/*
 * Finishes the owning UninstallKKActivity on any click of the view it is attached to, whichever
 * view that is.
 */
package com.sytenia.launchers6.desktop;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
  FinishOnClickListener(UninstallKKActivity owner) {
    this.owner = owner;
  }

  final UninstallKKActivity owner;

  @Override
  public final void onClick(View view) {
    owner.finish();
  }
}
