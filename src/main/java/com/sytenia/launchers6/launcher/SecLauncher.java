/*
 * Describes one source launcher by a fixed package name, settings-provider authority and label.
 * LauncherInfo.listInstalled creates it for a matching HOME package, and importDesktop queries
 * that authority's favorites and workspaceScreens.
 */
package com.sytenia.launchers6.launcher;

public final class SecLauncher extends LauncherInfo {

  private final String settingsAuthority = "com.sec.android.app.launcher.settings";

  private final String packageName = "com.sec.android.app.launcher";

  private final String label = "Sec Launcher";

  @Override
  public final String getSettingsAuthority() {
    return "com.sec.android.app.launcher.settings";
  }

  @Override
  public final String getPackageName() {
    return "com.sec.android.app.launcher";
  }

  @Override
  public final String getLabel() {
    return "Sec Launcher";
  }
}
