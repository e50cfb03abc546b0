/*
 * Describes one source launcher by its fixed package name, settings-provider authority and label.
 * LauncherInfo.listInstalled creates it for a matching HOME package, and readFavorites applies its
 * dock remapping only to instances of this class.
 */
package com.sytenia.launchers6.launcher;

public final class AdwLauncher extends LauncherInfo {
  private final String settingsAuthority = "org.adw.launcher.settings";
  private final String packageName = "org.adw.launcher";
  private final String label = "AWD Launcher";

  @Override
  public final String getSettingsAuthority() {
    return "org.adw.launcher.settings";
  }

  @Override
  public final String getPackageName() {
    return "org.adw.launcher";
  }

  @Override
  public final String getLabel() {
    return "AWD Launcher";
  }
}
