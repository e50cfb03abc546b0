/*
 * Refreshes the owner's activity and then hides the system UI again; owner.activity must be
 * non-null when this runs.
 */
package com.sytenia.launchers6.desktop;

final class RefreshRunnable implements Runnable {
  final DesktopView owner;

  RefreshRunnable(DesktopView owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.activity.refresh();
    this.owner.hideSystemUi();
  }
}
