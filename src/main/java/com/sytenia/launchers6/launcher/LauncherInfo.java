/*
 * Base type for a supported source launcher. Subclasses supply the package name, settings-provider
 * authority and label; this class finds installed ones, loads their icon and imports their
 * desktop. listInstalled turns HOME activities into subclass instances, and importDesktop reads
 * favorites and screens from the launcher's provider through a LauncherDataCopier before writing
 * them into this app's provider.
 */
package com.sytenia.launchers6.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.sytenia.launchers6.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LauncherInfo {
  public abstract String getSettingsAuthority();

  public abstract String getPackageName();

  public abstract String getLabel();

  public static List listInstalled(Context context) {
    ArrayList launchers = new ArrayList();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    // Each HOME activity is matched by package: a package listed more than once adds one instance
    // per entry, and unrecognized packages are skipped.
    List homeActivities = context.getPackageManager().queryIntentActivities(intent, 0);
    for (int i = 0; i < homeActivities.size(); i++) {
      ResolveInfo info = (ResolveInfo) homeActivities.get(i);
      String packageName = info.activityInfo.packageName;
      if (TextUtils.equals(packageName, "com.teslacoilsw.launcher")) {
        launchers.add(new NovaLauncher());
      } else if (TextUtils.equals(packageName, "com.anddoes.launcher")) {
        launchers.add(new ApexLauncher());
      } else if (TextUtils.equals(packageName, "org.adw.launcher")) {
        launchers.add(new AdwLauncher());
      } else if (TextUtils.equals(packageName, "com.sec.android.app.launcher")) {
        launchers.add(new SecLauncher());
      }
    }
    return launchers;
  }

  /**
   * Falls back to the app's ic_launcher_application mipmap when looking up the package icon throws
   * or returns null.
   */
  public final Drawable getIcon(Context context) {
    Drawable icon=null;
    PackageManager packageManager = context.getPackageManager();
    try {
      icon = packageManager.getApplicationIcon(getPackageName());
    } catch (Exception ignored) {
    }
    if (icon == null) {
      return context.getResources().getDrawable(R.mipmap.ic_launcher_application);
    }
    return icon;
  }

  /**
   * Returns false if the source provider is missing or reading favorites throws. saveTo still runs
   * when no rows were read.
   */
  public final boolean importDesktop(Context context, LauncherInfo source) {
    ContentResolver resolver = context.getContentResolver();
    LauncherDataCopier copier = new LauncherDataCopier();
    try {
      Uri uri = Uri.parse("content://" + getSettingsAuthority() + "/favorites" + "?notify=true");
      android.database.Cursor favorites = resolver.query(uri, null, null, null, null);
      if (favorites == null) {
        return false;
      }
      // source is used only for the ADW dock remapping inside readFavorites; the rows always come
      // from this object's provider.
      copier.readFavorites(context, favorites, source);
    } catch (Exception e) {
      return false;
    }
    try {
      // readScreens ignores a null cursor and swallows its own errors, so buildScreens below runs
      // only when query itself throws.
      Uri uri = Uri.parse("content://" + getSettingsAuthority() + "/workspaceScreens" + "?notify=true");
      copier.readScreens(resolver.query(uri, null, null, null, null));
    } catch (Exception e) {
      // No readable screens table: derive the screens from the imported items
      copier.buildScreens();
    }
    // Runs even when the screens query found nothing; only non-empty lists are written.
    copier.saveTo(resolver);
    return true;
  }
}
