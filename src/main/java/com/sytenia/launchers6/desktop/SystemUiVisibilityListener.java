/*
 * Keeps the system UI hidden on the desktop: any visibility change to flags other than
 * DesktopView.HIDDEN_SYSTEM_UI schedules owner.hideSystemUiRunnable 3000 ms later.
 */
package com.sytenia.launchers6.desktop;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  SystemUiVisibilityListener(DesktopView owner) {
    this.owner = owner;
  }

  final DesktopView owner;

  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    if (visibility != DesktopView.HIDDEN_SYSTEM_UI) {
      // Each such change posts another run; earlier posts are not removed.
      this.owner.postDelayed(this.owner.hideSystemUiRunnable, 3000L);
    }
  }
}
