package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.sytenia.launchers6.install.PackageInstallQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Takes the shortcuts that other apps ask to install (com.android.launcher.action.INSTALL_SHORTCUT)
 * into the install queue, and moves the queue onto the desktop unless the model is loading.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    static final String TAG = "InstallShortcutReceiver";

    private static boolean sUseInstallQueue = false;

    @Override
    public void onReceive(Context context, Intent data) {
        if (!ACTION_INSTALL_SHORTCUT.equals(data.getAction())) {
            return;
        }
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (intent == null || name == null) {
            return;
        }
        PendingShortcut info = new PendingShortcut(data, name, intent);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (bitmap instanceof Bitmap) {
            info.mIconBitmap = (Bitmap) bitmap;
        }
        Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (extra instanceof Intent.ShortcutIconResource) {
            info.mIconResource = (Intent.ShortcutIconResource) extra;
        }
        PackageInstallQueue.getInstance(context).add(toJson(info));
        if (!sUseInstallQueue) {
            flushInstallQueue(context);
        }
    }

    static void enableInstallQueue() {
        sUseInstallQueue = true;
    }

    static void disableAndFlushInstallQueue(Context context) {
        sUseInstallQueue = false;
        flushInstallQueue(context);
    }

    /** Drops the queued shortcuts of the packages. */
    public static void removeFromInstallQueue(SharedPreferences prefs, ArrayList packageNames) {
        PackageInstallQueue.removePackages(prefs, packageNames);
    }

    /**
     * Adds every queued shortcut to the first free desktop cell, unless it is there already and
     * its sender asked for no duplicate, then binds the new items.
     */
    static void flushInstallQueue(Context context) {
        ArrayList entries = PackageInstallQueue.getInstance(context).takeAll();
        if (entries.isEmpty()) {
            return;
        }
        ArrayList added = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            PendingShortcut pending = fromJson((JSONObject) entries.get(i));
            if (pending == null) {
                continue;
            }
            boolean duplicate = pending.mIntent.getBooleanExtra(PackageInstallQueue.KEY_DUPLICATE, true);
            if (!duplicate && shortcutExists(context, pending.mTitle, pending.mSecondaryIntent)) {
                continue;
            }
            ShortcutInfo info = makeShortcut(context, pending);
            int[] cell = LauncherModel.findEmptyCell(context);
            LauncherModel.addItemToDatabase(context, info, ItemInfo.CONTAINER_DESKTOP, cell[0], cell[1], cell[2]);
            added.add(info);
        }
        LauncherModel model = LauncherAppState.getInstance().getModel();
        model.handler.post(new AppsAddedBindTask(model, model.getCallback(), added, new ArrayList()));
    }

    private static ShortcutInfo makeShortcut(Context context, PendingShortcut pending) {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = ItemInfo.ITEM_TYPE_SHORTCUT;
        info.title = pending.mTitle;
        info.intent = pending.mSecondaryIntent;
        Bitmap icon = null;
        if (pending.mIconBitmap != null) {
            icon = IconUtils.createIconBitmap(pending.mIconBitmap, context);
            info.customIcon = true;
        } else if (pending.mIconResource != null) {
            info.iconResource = pending.mIconResource;
            icon = LauncherModel.loadResourceIcon(context, context.getPackageManager(),
                    pending.mIconResource.packageName, pending.mIconResource.resourceName);
        }
        if (icon == null) {
            info.updateIcon(LauncherAppState.getInstance().getIconCache());
        } else {
            info.setIcon(icon);
        }
        return info;
    }

    private static boolean shortcutExists(Context context, String title, Intent intent) {
        Cursor c = context.getContentResolver().query(LauncherProvider.CONTENT_URI, new String[] { "_id" },
                "title=? and intent=?", new String[] { title, intent.toUri(0) }, null);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static JSONObject toJson(PendingShortcut info) {
        JSONObject json = new JSONObject();
        try {
            json.put(PackageInstallQueue.KEY_INTENT, info.mSecondaryIntent.toUri(0));
            json.put(PackageInstallQueue.KEY_NAME, info.mTitle);
            json.put(PackageInstallQueue.KEY_DUPLICATE, info.mIntent.getBooleanExtra(PackageInstallQueue.KEY_DUPLICATE, true));
            if (info.mIconBitmap != null) {
                byte[] data = ItemInfo.flattenBitmap(info.mIconBitmap);
                json.put(PackageInstallQueue.KEY_ICON, Base64.encodeToString(data, 0, data.length, Base64.DEFAULT));
            }
            if (info.mIconResource != null) {
                json.put(PackageInstallQueue.KEY_ICON_RESOURCE, info.mIconResource.resourceName);
                json.put(PackageInstallQueue.KEY_ICON_PACKAGE, info.mIconResource.packageName);
            }
        } catch (JSONException e) {
            Log.d(TAG, "Exception when adding shortcut: " + e);
        }
        return json;
    }

    private static PendingShortcut fromJson(JSONObject json) {
        try {
            Intent launchIntent = Intent.parseUri(json.getString(PackageInstallQueue.KEY_INTENT), 0);
            Intent data = new Intent(ACTION_INSTALL_SHORTCUT);
            data.putExtra(PackageInstallQueue.KEY_DUPLICATE, json.optBoolean(PackageInstallQueue.KEY_DUPLICATE, true));
            PendingShortcut info = new PendingShortcut(data, json.getString(PackageInstallQueue.KEY_NAME), launchIntent);
            String icon = json.optString(PackageInstallQueue.KEY_ICON, null);
            if (icon != null) {
                byte[] bytes = Base64.decode(icon, 0);
                info.mIconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            String resource = json.optString(PackageInstallQueue.KEY_ICON_RESOURCE, null);
            if (resource != null) {
                info.mIconResource = new Intent.ShortcutIconResource();
                info.mIconResource.resourceName = resource;
                info.mIconResource.packageName = json.getString(PackageInstallQueue.KEY_ICON_PACKAGE);
            }
            return info;
        } catch (JSONException e) {
            Log.d(TAG, "Exception reading shortcut to add: " + e);
        } catch (URISyntaxException e) {
            Log.d(TAG, "Exception reading shortcut to add: " + e);
        }
        return null;
    }
}
