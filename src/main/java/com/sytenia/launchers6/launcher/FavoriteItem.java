/*
 * Plain holder for one favorites row, with public fields mirroring the table's columns, plus the
 * copier that created it; both constructors only record that owner.
 */
package com.sytenia.launchers6.launcher;

/**
 * One row of a source launcher's favorites table, as read and written by LauncherDataCopier.
 */
final class FavoriteItem {
  private FavoriteItem(LauncherDataCopier owner) {
    this.owner = owner;
  }

  FavoriteItem(LauncherDataCopier owner, byte marker) {
    this(owner);
  }

  /**
   * The LauncherDataCopier that created this row.
   */
  final LauncherDataCopier owner;
  public long id;
  public int itemType;
  public int container;
  public int screen;
  public int cellX;
  public int cellY;
  public int spanX;
  public int spanY;
  public String title;
  public String intent;
  public int iconType;
  public String iconPackage;
  public String iconResource;
  public byte[] icon;
}
