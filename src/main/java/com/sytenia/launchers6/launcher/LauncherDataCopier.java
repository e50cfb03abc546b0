/*
 * Copies a home-screen layout from another launcher's content provider into this app's own
 * provider. readFavorites and readScreens fill in-memory lists from source cursors and close them,
 * while buildScreens can instead derive the screen list from the items. saveTo then replaces the
 * target tables with those lists. LauncherInfo.importDesktop uses one instance per import, calling
 * the methods in that order, and the column-name fields serve both for reading source rows and for
 * writing target rows.
 */
package com.sytenia.launchers6.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sytenia.launchers6.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LauncherDataCopier {
  /**
   * saveTo deletes through the notify=true URIs and inserts every row through the notify=false
   * ones.
   */
  public static final Uri workspaceScreensUri = Uri.parse("content://com.sytenia.launchers6.settings/workspaceScreens?notify=true");
  public static final Uri workspaceScreensSilentUri = Uri.parse("content://com.sytenia.launchers6.settings/workspaceScreens?notify=false");
  public static final Uri favoritesUri = Uri.parse("content://com.sytenia.launchers6.settings/favorites?notify=true");
  public static final Uri favoritesSilentUri = Uri.parse("content://com.sytenia.launchers6.settings/favorites?notify=false");
  /**
   * Every column except hotseatRank must exist in the source favorites cursor, and the same names
   * are used for the target rows.
   */
  private String idColumn = "_id";
  private String itemTypeColumn = "itemType";
  private String containerColumn = "container";
  private String screenColumn = "screen";
  private String cellXColumn = "cellX";
  private String cellYColumn = "cellY";
  private String spanXColumn = "spanX";
  private String spanYColumn = "spanY";
  private String titleColumn = "title";
  private String intentColumn = "intent";
  private String iconTypeColumn = "iconType";
  private String iconPackageColumn = "iconPackage";
  private String iconResourceColumn = "iconResource";
  private String iconColumn = "icon";
  private String hotseatRankColumn = "hotseatRank";

  /**
   * items holds FavoriteItem objects and screens holds WorkspaceScreen objects; each read or build
   * call replaces the earlier content, and saveTo writes whatever they hold.
   */
  private List items = new ArrayList();
  private List screens = new ArrayList();

  public final void readFavorites(Context context, Cursor cursor, LauncherInfo launcherInfo) {
    if (cursor == null) {
      return;
    }
    // These lookups run before the try, so a missing required column throws out of this method and
    // importDesktop reports false.
    int idIndex = cursor.getColumnIndexOrThrow(this.idColumn);
    int intentIndex = cursor.getColumnIndexOrThrow(this.intentColumn);
    int titleIndex = cursor.getColumnIndexOrThrow(this.titleColumn);
    int iconTypeIndex = cursor.getColumnIndexOrThrow(this.iconTypeColumn);
    int iconIndex = cursor.getColumnIndexOrThrow(this.iconColumn);
    int iconPackageIndex = cursor.getColumnIndexOrThrow(this.iconPackageColumn);
    int iconResourceIndex = cursor.getColumnIndexOrThrow(this.iconResourceColumn);
    int containerIndex = cursor.getColumnIndexOrThrow(this.containerColumn);
    int itemTypeIndex = cursor.getColumnIndexOrThrow(this.itemTypeColumn);
    int screenIndex = cursor.getColumnIndexOrThrow(this.screenColumn);
    int cellXIndex = cursor.getColumnIndexOrThrow(this.cellXColumn);
    int cellYIndex = cursor.getColumnIndexOrThrow(this.cellYColumn);
    int spanXIndex = cursor.getColumnIndexOrThrow(this.spanXColumn);
    int spanYIndex = cursor.getColumnIndexOrThrow(this.spanYColumn);
    // hotseatRank is optional: getColumnIndex gives -1 when it is absent, and the hotseat branch
    // below checks for that.
    int hotseatRankIndex = cursor.getColumnIndex(this.hotseatRankColumn);

    // An exception on any row ends the loop quietly; rows added before it stay in items, and the
    // finally block still closes the cursor.
    try {
      this.items.clear();
      while (cursor.moveToNext()) {
        FavoriteItem item = new FavoriteItem(this, (byte) 0);
        item.cellX = cursor.getInt(cellXIndex);
        item.cellY = cursor.getInt(cellYIndex);
        item.container = cursor.getInt(containerIndex);
        item.icon = cursor.getBlob(iconIndex);
        item.iconPackage = cursor.getString(iconPackageIndex);
        item.iconResource = cursor.getString(iconResourceIndex);
        item.iconType = cursor.getInt(iconTypeIndex);
        item.id = cursor.getLong(idIndex);
        item.intent = cursor.getString(intentIndex);
        item.itemType = cursor.getInt(itemTypeIndex);
        // The raw type is replaced when the intent names a component that some installed activity
        // resolves.
        item.itemType = resolveTargetType(context, item.itemType, item.intent);
        item.spanX = cursor.getInt(spanXIndex);
        item.spanY = cursor.getInt(spanYIndex);
        item.title = cursor.getString(titleIndex);
        // Si la colonne existe et que le container est HOTSEAT
        if (hotseatRankIndex != -1 && item.container == ItemInfo.CONTAINER_HOTSEAT)
          // Alors on assigne sont rank à sont screen
          item.screen = cursor.getInt(hotseatRankIndex);
        else
          item.screen = cursor.getInt(screenIndex);
        // ADW keeps its dock items in container -200; move them to the hotseat
        if (launcherInfo instanceof AdwLauncher) {
          // Only rows in container -200 are rewritten, to container -101, and a cellY of -1
          // becomes 0.
          if (item.container == -200L) {
            item.container = -101;
            if (item.cellY == -1L)
              item.cellY = 0;
            // cellX moves up by one and 5 wraps to 0, so 1 becomes 2 and 4 becomes 0; a screen of
            // -1 then takes the shifted cellX, which puts dock slot 4 on screen 0.
            item.cellX = (item.cellX + 1);
            if (item.cellX == 5)
              item.cellX = 0;
            if ((item.screen == -1) && (item.cellX != -1))
              item.screen = item.cellX;
          }
        }
        // Hotseat items at cellX 2 are dropped; every other row is kept.
        if ((item.container != ItemInfo.CONTAINER_HOTSEAT) || (item.cellX != 2)) {
          this.items.add(item);
        }

      }
    } catch (Exception ignored) {
    } finally {
      cursor.close();
    }
  }

  // Items whose intent resolves to an installed activity are stored as type 0
  private static int resolveTargetType(Context context, int itemType, String intentUri) {
    try {
      // A malformed intent string throws here and is caught below, leaving the type as read.
      Intent intent = Intent.parseUri(intentUri, 0);
      // Intents without an explicit component keep their type, even if they would resolve.
      if ((intent.getComponent() != null) && (context.getPackageManager()
              .queryIntentActivities(intent, 0).size() > 0)) {
        itemType = ItemInfo.ITEM_TYPE_APPLICATION;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return itemType;
  }

  public final void readScreens(Cursor cursor) {
    // A null cursor returns without touching screens.
    if (cursor == null) {
      return;
    }
    try {
      this.screens.clear();
      // screens is already cleared, so a missing column throws inside the try, is swallowed and
      // leaves screens empty.
      int idIndex = cursor.getColumnIndexOrThrow("_id");
      int rankIndex = cursor.getColumnIndexOrThrow("screenRank");
      while (cursor.moveToNext()) {
        WorkspaceScreen screen = new WorkspaceScreen(this, (byte) 0);
        screen.screenId = cursor.getLong(idIndex);
        screen.rank = cursor.getInt(rankIndex);
        this.screens.add(screen);
      }
    } catch (Exception ignored) {
    } finally {
      cursor.close();
    }
  }

  /**
   * Derives one screen for each distinct desktop screen number, ranked by first appearance in
   * items; for example, desktop items on screens 3, 1, 3 give (3, rank 0) and (1, rank 1). With no
   * items it returns before clearing screens.
   */
  public final void buildScreens() {
    if (this.items.size() <= 0) {
      return;
    }
    List screenIds = new ArrayList();
    this.screens.clear();
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext()) {
      FavoriteItem item = (FavoriteItem) iterator.next();
      if ((item.container == ItemInfo.CONTAINER_DESKTOP) && (!screenIds.contains(Integer.valueOf(item.screen)))) {
        screenIds.add(Integer.valueOf(item.screen));
      }
    }
    for (int i = 0; i < screenIds.size(); i++) {
      // Screen numbers are held as Integer and widened to the long screenId.
      long screenId = ((Integer) screenIds.get(i)).intValue();
      WorkspaceScreen screen = new WorkspaceScreen(this, (byte) 0);
      screen.screenId = screenId;
      screen.rank = i;
      this.screens.add(screen);
    }
  }

  /**
   * Favorites are replaced only when items is non-empty and screens only when screens is
   * non-empty; the two checks are independent, so an empty list leaves its target table untouched.
   */
  public final void saveTo(ContentResolver contentResolver) {
    if (items.size() > 0) {
      contentResolver.delete(favoritesUri, null, null);
      for (FavoriteItem item : (List<FavoriteItem>) items) {
        ContentValues values = new ContentValues();
        // Source ids are kept, so target rows carry the same _id values.
        values.put(item.owner.idColumn, Long.valueOf(item.id));
        values.put(item.owner.itemTypeColumn, Integer.valueOf(item.itemType));
        values.put(item.owner.containerColumn, Integer.valueOf(item.container));
        values.put(item.owner.screenColumn, Integer.valueOf(item.screen));
        values.put(item.owner.cellXColumn, Integer.valueOf(item.cellX));
        values.put(item.owner.cellYColumn, Integer.valueOf(item.cellY));
        values.put(item.owner.spanXColumn, Integer.valueOf(item.spanX));
        values.put(item.owner.spanYColumn, Integer.valueOf(item.spanY));
        // Null text columns are left out of the row rather than written.
        if (item.title != null) {
          values.put(item.owner.titleColumn, item.title);
        }
        if (item.intent != null) {
          values.put(item.owner.intentColumn, item.intent);
        }
        values.put(item.owner.iconTypeColumn, Integer.valueOf(item.iconType));
        if (item.iconPackage != null) {
          values.put(item.owner.iconPackageColumn, item.iconPackage);
        }
        if (item.iconResource != null) {
          values.put(item.owner.iconResourceColumn, item.iconResource);
        }
        // The icon blob is put even when it is null.
        values.put(item.owner.iconColumn, item.icon);
        contentResolver.insert(favoritesSilentUri, values);
      }
    }
    if (screens.size() <= 0) {
      return;
    } else {
      contentResolver.delete(workspaceScreensUri, null, null);
    }

    for (WorkspaceScreen screen : (List<WorkspaceScreen>) screens) {
      ContentValues values = new ContentValues();
      values.put("_id", Long.valueOf(screen.screenId));
      values.put("screenRank", Integer.valueOf(screen.rank));
      contentResolver.insert(workspaceScreensSilentUri, values);
    }
  }
}
