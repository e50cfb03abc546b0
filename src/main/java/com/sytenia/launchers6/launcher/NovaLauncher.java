/*
 * Describes one source launcher by a fixed package name, settings-provider authority and label.
 * listInstalled creates it for a matching HOME package, and importDesktop builds its provider URIs
 * from the authority.
 */
package com.sytenia.launchers6.launcher;

public final class NovaLauncher extends LauncherInfo {

  private final String settingsAuthority = "com.teslacoilsw.launcher.settings";

  private final String packageName = "com.teslacoilsw.launcher";

  private final String label = "Nova Launcher";

  @Override
  public final String getSettingsAuthority() {
    return "com.teslacoilsw.launcher.settings";
  }

  @Override
  public final String getPackageName() {
    return "com.teslacoilsw.launcher";
  }

  @Override
  public final String getLabel() {
    return "Nova Launcher";
  }
}
