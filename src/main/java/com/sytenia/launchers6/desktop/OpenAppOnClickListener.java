/*
 * On click, asks AppActionUtil.openApp to open one fixed package name with the owning
 * UninstallKKActivity as context; the clicked view is ignored.
 */
package com.sytenia.launchers6.desktop;

import android.view.View;

import com.sytenia.launchers6.util.AppActionUtil;

final class OpenAppOnClickListener implements View.OnClickListener {
  OpenAppOnClickListener(UninstallKKActivity owner) {
    this.owner = owner;
  }

  final UninstallKKActivity owner;

  @Override
  public final void onClick(View view) {
    AppActionUtil.openApp(this.owner, "com.aristapop.launcher");
  }
}
