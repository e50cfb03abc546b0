/*
 * Wraps the caller's item-click listener: each tap is forwarded to it first, then the import
 * confirmation dialog opens for the launcher at the tapped position in owner.launchers, the same
 * list the adapter shows.
 */
package com.sytenia.launchers6.launcher;

import android.view.View;
import android.widget.AdapterView;

final class LauncherItemClickListener implements AdapterView.OnItemClickListener {
  private final AdapterView.OnItemClickListener clickListener;

  LauncherItemClickListener(LauncherListView owner, AdapterView.OnItemClickListener clickListener) {
    this.owner = owner;
    this.clickListener = clickListener;
  }

  final LauncherListView owner;

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.clickListener.onItemClick(parent, view, position, id);
    LauncherInfo launcherInfo = (LauncherInfo) this.owner.launchers.get(position);
    this.owner.showImportDialog(launcherInfo);
  }
}
