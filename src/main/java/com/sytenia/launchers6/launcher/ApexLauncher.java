/*
 * Describes one source launcher by a fixed package name, settings-provider authority and label.
 * LauncherInfo.listInstalled creates it when that package offers a HOME activity, and
 * importDesktop reads from its authority.
 */
package com.sytenia.launchers6.launcher;

public final class ApexLauncher extends LauncherInfo {
  /**
   * The getters return literals equal to these fields, so a change must be made in both places.
   */
  private final String settingsAuthority = "com.anddoes.launcher.settings";
  private final String packageName = "com.anddoes.launcher";
  private final String label = "Apex Launcher";

  @Override
  public final String getSettingsAuthority() {
    return "com.anddoes.launcher.settings";
  }

  @Override
  public final String getPackageName() {
    return "com.anddoes.launcher";
  }

  @Override
  public final String getLabel() {
    return "Apex Launcher";
  }
}
