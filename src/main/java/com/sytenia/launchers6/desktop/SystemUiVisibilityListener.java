package com.sytenia.launchers6.desktop;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  SystemUiVisibilityListener(DesktopView owner) {
    this.owner = owner;
  }

  final DesktopView owner;

  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    // 6 = SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN
    if (visibility != 6) {
      // Any state other than both flags set posts the owner's hideSystemUiRunnable again 3000 ms
      // later.
      this.owner.postDelayed(this.owner.hideSystemUiRunnable, 3000L);
    }
  }
}
