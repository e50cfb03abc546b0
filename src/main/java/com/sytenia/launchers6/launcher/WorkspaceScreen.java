/*
 * Holds one screen row, screenId for _id and rank for screenRank, which LauncherDataCopier fills
 * and saveTo writes.
 */
package com.sytenia.launchers6.launcher;

final class WorkspaceScreen {
  private WorkspaceScreen(LauncherDataCopier owner) {
    this.owner = owner;
  }

  WorkspaceScreen(LauncherDataCopier owner, byte marker) {
    this(owner);
  }

  final LauncherDataCopier owner;
  public long screenId;
  public int rank;
}
