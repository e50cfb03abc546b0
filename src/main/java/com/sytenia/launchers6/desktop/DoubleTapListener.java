/*
 * Hides the system UI when the desktop is double-tapped, but only while the owner's activity and
 * its window manager exist; returning true marks every double tap as handled.
 */
package com.sytenia.launchers6.desktop;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  DoubleTapListener(DesktopView owner) {
    this.owner = owner;
  }

  final DesktopView owner;

  @Override
  public final boolean onDoubleTap(MotionEvent event) {
    if ((this.owner.activity != null) && (this.owner.activity.getWindowManager() != null)) {
      this.owner.hideSystemUi();
    }
    return true;
  }
}
