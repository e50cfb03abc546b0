/*
 * Keeps the launcher's data in memory: the installed apps in an AllAppsList, and the desktop, dock
 * and folder items in static maps guarded by sBgLock. Loads and package broadcasts are posted to
 * one shared worker HandlerThread, which reads the package manager and the launcher database,
 * rebuilds or updates those collections, and posts results to the main-thread handler for the
 * PageCallback held weakly in callbacks. Static database helpers write rows through the content
 * resolver and keep the in-memory maps in step with each insert, update and delete.
 */
package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.so.ad.MotiveAdService;
import com.sytenia.launchers6.install.PackageInstallQueue;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * The launcher's data: the installed apps, and the desktop, dock and folder items of the
 * database. Loads them on its worker thread, applies package changes there, and binds the
 * results on the main thread to the callback of the launcher that shows them.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /**
     * Shared by all models; getWorker rebuilds the thread if it has died.
     */
    private static HandlerThread sWorkerThread;
    private static Handler sWorker;

    /**
     * Guards sItemsIdMap, sWorkspaceItems and folders, and also the creation of the worker thread.
     */
    static final Object sBgLock = new Object();
    /** Every item of the database by id: desktop, dock and folder items, and the folders. */
    static final HashMap sItemsIdMap = new HashMap();
    /** The desktop and dock items, folders among them. */
    static final ArrayList sWorkspaceItems = new ArrayList();
    /** The folders by id. Launcher.sFolderInfos is this same map. */
    public static final HashMap folders = new HashMap();

    final LauncherAppState appState;
    /**
     * Guards callbacks and mLoaderTask so that starting and stopping a load do not interleave.
     */
    final Object mLock = new Object();
    public final IconCache iconCache;
    /** The installed apps; allAppsList is the same list. */
    public final AllAppsList appsList;
    public final AllAppsList allAppsList;
    /** Binds run here, on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Refers to the PageCallback that binds go to. */
    public WeakReference callbacks;
    private LoaderTask mLoaderTask;

    LauncherModel(LauncherAppState appState, IconCache iconCache) {
        this.appState = appState;
        this.iconCache = iconCache;
        appsList = new AllAppsList(iconCache);
        allAppsList = appsList;
    }

    /** The handler of the worker thread that loads and applies package changes. */
    static Handler getWorker() {
        synchronized (sBgLock) {
            // Checks isAlive so that a thread that has quit is replaced and posts never go to a
            // dead looper.
            if (sWorkerThread == null || !sWorkerThread.isAlive()) {
                sWorkerThread = new HandlerThread("launcher-loader");
                sWorkerThread.start();
                sWorker = new Handler(sWorkerThread.getLooper());
            }
            return sWorker;
        }
    }

    public void initialize(PageCallback callback) {
        synchronized (mLock) {
            // Only a weak reference is held, so the model does not keep a finished launcher alive;
            // once it is collected, getCallback returns null.
            callbacks = new WeakReference(callback);
        }
    }

    /** The callback binds go to, or null. */
    PageCallback getCallback() {
        return callbacks != null ? (PageCallback) callbacks.get() : null;
    }

    /**
     * Loads apps and items anew and binds them, if a launcher is attached.
     */
    public void startLoader() {
        synchronized (mLock) {
            if (getCallback() != null) {
                // Any load in progress is told to stop before the new task is posted to the
                // worker.
                stopLoader();
                mLoaderTask = new LoaderTask(this, LauncherAppState.getContext());
                getWorker().post(mLoaderTask);
            }
        }
    }

    public void stopLoader() {
        synchronized (mLock) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
        }
    }

    // Package broadcasts

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        // The package name is the scheme-specific part of the package: URI; a missing or empty one
        // ends the handling here.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // op stays 0, meaning no task, for a REMOVED with replacing set; the ADDED that follows it
        // is handled instead.
        int op = 0;
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            op = 2;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // a removal that is part of an update is followed by an added with replacing set
            if (!replacing) {
                op = 3;
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // An ADDED that replaces an existing package gets the same op 2 as CHANGED; a fresh
            // install gets op 1.
            op = replacing ? 2 : 1;
        }
        if (op != 0) {
            // The work is posted to the worker so the broadcast returns at once.
            getWorker().post(new PackageChangeTask(this, op, new String[] { packageName }));
        }
    }

    // Apps

    public static ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
    }

    /** Orders app entries by title as the user's language sorts, then by component. */
    public static Comparator getAppNameComparator() {
        // A new Collator per call follows the default locale at that moment.
        return new AppNameComparator(Collator.getInstance());
    }

    /** Fills the app list with every launchable activity. Runs on the worker. */
    void loadAllApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List apps = pm.queryIntentActivities(mainIntent, 0);
        // One label map is handed to every AppInfo built in this pass.
        HashMap labelCache = new HashMap();
        // The list is cleared and refilled under its own lock, the same lock updateGameFolder
        // copies it under, so a copy never sees a half-filled list.
        synchronized (appsList) {
            appsList.clear();
            if (apps != null) {
                for (int i = 0; i < apps.size(); i++) {
                    appsList.add(new AppInfo(pm, (ResolveInfo) apps.get(i), iconCache, labelCache));
                }
            }
            // these are no news for a package change to bind
            appsList.added.clear();
            // Sorted once after all entries are in: by title, then by component.
            Collections.sort(appsList.data, getAppNameComparator());
        }
    }

    // Items

    public static boolean isShortcutInfo(ItemInfo item) {
        return item instanceof ShortcutInfo;
    }

    /** The shortcuts (on the desktop, the dock or in folders) that launch the component. */
    public ArrayList getItemsForComponent(ComponentName componentName) {
        ArrayList result = new ArrayList();
        // The map is also changed by loadItems and the database helpers under this lock, so it is
        // read under it too.
        synchronized (sBgLock) {
            for (Iterator it = sItemsIdMap.values().iterator(); it.hasNext();) {
                ItemInfo item = (ItemInfo) it.next();
                // Only shortcuts whose intent names a component can match; widgets, folders and
                // intents with no component never do.
                if (item instanceof ShortcutInfo && item.intent != null
                        && componentName.equals(item.intent.getComponent())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The shortcuts (on the desktop, the dock or in folders) that open an app of the package. */
    public ArrayList getItemsForPackage(String packageName) {
        ArrayList result = new ArrayList();
        synchronized (sBgLock) {
            for (Iterator it = sItemsIdMap.values().iterator(); it.hasNext();) {
                ItemInfo item = (ItemInfo) it.next();
                if (item instanceof ShortcutInfo && item.intent != null) {
                    ComponentName component = item.intent.getComponent();
                    // Matches an intent that names the package directly or a component in it; for
                    // example, both package=com.x and component com.x/.Main count for com.x.
                    if (packageName.equals(item.intent.getPackage()) || (component != null
                            && packageName.equals(component.getPackageName()))) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the desktop, dock and folder items from the database and makes them the model's
     * items. Returns the desktop and dock items, folders among them with their contents.
     */
    public static ArrayList loadItems(Context context) {
        ContentResolver cr = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        // Runs before the items are read, so every screen value read below is already a page
        // index.
        applyScreenRanks(cr);
        // a new or imported desktop leaves the dock's middle slot to the all-apps button
        android.content.SharedPreferences prefs = context.getSharedPreferences(PackageInstallQueue.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean("NEED_ADD_ALLAPPS_SHORTCUT", false)) {
            // Added before the query so that the new dock item is read with the rest; the flag is
            // then cleared so this happens once.
            addAllAppsShortcut(context);
            prefs.edit().putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", false).commit();
        }

        ArrayList workspaceItems = new ArrayList();
        HashMap itemsIdMap = new HashMap();
        HashMap folderMap = new HashMap();
        Cursor c = cr.query(LauncherProvider.CONTENT_URI, null, null, null, "_id");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    try {
                        // Rows that readItem cannot use give null and are skipped.
                        ItemInfo item = readItem(context, pm, c, folderMap);
                        if (item == null) {
                            continue;
                        }
                        itemsIdMap.put(item.id, item);
                        // Desktop and dock items become top-level items; any other container value
                        // is taken as a folder id, and only shortcuts are put into that folder's
                        // contents.
                        if (item.container == ItemInfo.CONTAINER_DESKTOP
                                || item.container == ItemInfo.CONTAINER_HOTSEAT) {
                            workspaceItems.add(item);
                        } else if (item instanceof ShortcutInfo) {
                            // Rows come in _id order, so a folder's contents may come before the
                            // folder row; findOrMakeFolder makes the FolderInfo on first mention,
                            // and the folder row later fills the same object.
                            findOrMakeFolder(folderMap, item.container).contents.add(item);
                        }
                    } catch (Exception e) {
                        // A row with a missing column or bad data is logged and skipped, and the
                        // loop goes on with the next row.
                        Log.w(TAG, "Desktop items loading interrupted by bad row", e);
                    }
                }
            } finally {
                c.close();
            }
        }
        // The new items are built in local maps and swapped in together under sBgLock, so readers
        // see either the old set or the whole new one.
        synchronized (sBgLock) {
            sItemsIdMap.clear();
            sItemsIdMap.putAll(itemsIdMap);
            sWorkspaceItems.clear();
            sWorkspaceItems.addAll(workspaceItems);
            folders.clear();
            folders.putAll(folderMap);
        }
        return workspaceItems;
    }

    /** Puts the button that opens the drawer in the dock's slot 2. */
    static void addAllAppsShortcut(Context context) {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = ItemInfo.ITEM_TYPE_SHORTCUT;
        info.title = context.getString(R.string.shortcut_appdrawer);
        info.intent = new Intent(context, Launcher.class).putExtra("EXTRA_IS_START_ALL_APPS", true);
        info.iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.all_apps_button_icon);
        // Goes in through addItemToDatabase, so it gets an id and enters the in-memory maps;
        // screen and cellX are both 2, cellY is 0.
        addItemToDatabase(context, info, ItemInfo.CONTAINER_HOTSEAT, 2, 2, 0);
    }

    /**
     * Returns the folder for id, making an empty one under that id on first mention; folder rows
     * and the rows of their contents share it.
     */
    private static FolderInfo findOrMakeFolder(HashMap folderMap, long id) {
        FolderInfo folder = (FolderInfo) folderMap.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folderMap.put(id, folder);
        }
        return folder;
    }

    /**
     * Builds the item for one row by its itemType, then sets the position fields that all types
     * share; unknown types and unusable shortcuts return null.
     */
    private static ItemInfo readItem(Context context, PackageManager pm, Cursor c, HashMap folderMap) {
        long id = c.getLong(c.getColumnIndexOrThrow("_id"));
        int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        ItemInfo item;
        switch (itemType) {
            case ItemInfo.ITEM_TYPE_APPLICATION:
            case ItemInfo.ITEM_TYPE_SHORTCUT:
                item = readShortcut(context, pm, c, itemType);
                if (item == null) {
                    return null;
                }
                break;
            case ItemInfo.ITEM_TYPE_FOLDER:
                // May reuse a FolderInfo that an earlier content row already made.
                FolderInfo folder = findOrMakeFolder(folderMap, id);
                folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                if (c.getInt(c.getColumnIndexOrThrow("iconType")) == ItemInfo.ICON_TYPE_FOLDER_CUSTOM) {
                    folder.customIcon = readIcon(c);
                    // hasCustomIcon is set only when the stored blob decoded.
                    folder.hasCustomIcon = folder.customIcon != null;
                }
                item = folder;
                break;
            case ItemInfo.ITEM_TYPE_APPWIDGET:
            case ItemInfo.ITEM_TYPE_SO_WIDGET:
                // Both widget types are held as an AppInfo carrying only the widget id and title.
                AppInfo widget = new AppInfo();
                widget.widgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                widget.title = c.getString(c.getColumnIndexOrThrow("title"));
                item = widget;
                break;
            default:
                return null;
        }
        item.id = id;
        item.itemType = itemType;
        item.container = c.getLong(c.getColumnIndexOrThrow("container"));
        item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
        item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
        return item;
    }

    private static ShortcutInfo readShortcut(Context context, PackageManager pm, Cursor c, int itemType) {
        // A row with no intent URI, or with one that parseUri rejects, is dropped.
        String uri = c.getString(c.getColumnIndexOrThrow("intent"));
        if (uri == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        try {
            info.intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
        // Only application rows are resolved; the result supplies a missing title and tells
        // whether the app is installed.
        ResolveInfo resolved = itemType == ItemInfo.ITEM_TYPE_APPLICATION ? pm.resolveActivity(info.intent, 0) : null;
        info.title = c.getString(c.getColumnIndexOrThrow("title"));
        // A stored title wins; the activity label is used only when the column is null.
        if (info.title == null && resolved != null) {
            info.title = resolved.loadLabel(pm).toString();
        }
        // A stored bitmap icon is used as is and marked custom.
        if (c.getInt(c.getColumnIndexOrThrow("iconType")) == ItemInfo.ICON_TYPE_BITMAP) {
            info.customIcon = true;
            info.setIcon(readIcon(c));
        } else {
            String iconPackage = c.getString(c.getColumnIndexOrThrow("iconPackage"));
            String iconResource = c.getString(c.getColumnIndexOrThrow("iconResource"));
            if (iconPackage != null && iconResource != null) {
                info.iconResource = new Intent.ShortcutIconResource();
                info.iconResource.packageName = iconPackage;
                info.iconResource.resourceName = iconResource;
            }
            // an app's icon comes from the icon cache when it is first shown, the stored one
            // while the app is not there; another app's shortcut has its icon from that app's
            // resources, or else the stored one
            if (itemType == ItemInfo.ITEM_TYPE_APPLICATION) {
                if (resolved == null) {
                    Bitmap icon = readIcon(c);
                    if (icon != null) {
                        info.setIcon(icon);
                    }
                }
            } else {
                Bitmap icon = null;
                if (info.iconResource != null) {
                    icon = loadResourceIcon(context, pm, iconPackage, iconResource);
                }
                if (icon == null) {
                    icon = readIcon(c);
                }
                if (icon != null) {
                    info.setIcon(icon);
                }
            }
        }
        // The swipe-up and swipe-down gesture settings are copied for every shortcut, whatever its
        // icon type.
        info.swipeUpAction = c.getInt(c.getColumnIndexOrThrow("swipeUpAction"));
        info.swipeUpAppString = c.getString(c.getColumnIndexOrThrow("swipeUpAppString"));
        info.swipeUpIntentUri = c.getString(c.getColumnIndexOrThrow("swipeUpIntentUri"));
        info.swipeUpLabel = c.getString(c.getColumnIndexOrThrow("swipeUpLabel"));
        info.swipeDownAction = c.getInt(c.getColumnIndexOrThrow("swipeDownAction"));
        info.swipeDownAppString = c.getString(c.getColumnIndexOrThrow("swipeDownAppString"));
        info.swipeDownIntentUri = c.getString(c.getColumnIndexOrThrow("swipeDownIntentUri"));
        info.swipeDownLabel = c.getString(c.getColumnIndexOrThrow("swipeDownLabel"));
        return info;
    }

    static Bitmap loadResourceIcon(Context context, PackageManager pm, String packageName, String resourceName) {
        try {
            Resources resources = pm.getResourcesForApplication(packageName);
            // With no type or package given, getIdentifier needs a fully qualified name of the
            // form package:type/entry; 0 means not found.
            int id = resources.getIdentifier(resourceName, null, null);
            if (id != 0) {
                Drawable drawable = resources.getDrawable(id);
                return IconUtils.createIconBitmap(drawable, context);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static Bitmap readIcon(Cursor c) {
        byte[] data = c.getBlob(c.getColumnIndexOrThrow("icon"));
        if (data == null) {
            return null;
        }
        // decodeByteArray gives null for data it cannot decode, which callers treat as no icon.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Desktop pages are stored as page indices. A screens table (written by an import from another
     * launcher) maps the ids in the screen column to ranks: those are turned into page indices and
     * the table is then emptied.
     */
    private static void applyScreenRanks(ContentResolver cr) {
        Cursor c = cr.query(LauncherProvider.SCREENS_CONTENT_URI, null, null, null, null);
        if (c == null) {
            return;
        }
        HashMap ranks = new HashMap();
        try {
            while (c.moveToNext()) {
                // Maps screen id to rank; for example, a row with _id 7 and screenRank 0 means
                // items on screen 7 belong on the first page.
                ranks.put(c.getLong(c.getColumnIndexOrThrow("_id")), c.getInt(c.getColumnIndexOrThrow("screenRank")));
            }
        } finally {
            c.close();
        }
        // With no ranks there is nothing to convert, and the table is left as it is.
        if (ranks.isEmpty()) {
            return;
        }
        ArrayList ids = new ArrayList();
        ArrayList screens = new ArrayList();
        // Only desktop items carry page numbers; dock and folder rows keep their screen values.
        c = cr.query(LauncherProvider.CONTENT_URI, new String[] { "_id", "screen" }, "container=?",
                new String[] { String.valueOf(ItemInfo.CONTAINER_DESKTOP) }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                    screens.add(c.getLong(1));
                }
            } finally {
                c.close();
            }
        }
        // The rows are updated only after the cursor is closed, working from the collected id and
        // screen lists.
        for (int i = 0; i < ids.size(); i++) {
            Integer rank = (Integer) ranks.get(screens.get(i));
            // A row with no rank for its screen, or whose screen already equals its rank, is not
            // written.
            if (rank != null && rank.longValue() != ((Long) screens.get(i)).longValue()) {
                ContentValues values = new ContentValues();
                values.put("screen", rank);
                cr.update(LauncherProvider.getContentUri((Long) ids.get(i), false), values, null, null);
            }
        }
        // Emptying the table makes the conversion run once; later loads find no ranks.
        cr.delete(LauncherProvider.SCREENS_CONTENT_URI, null, null);
    }

    // Database

    /**
     * Places the item at the given position and adds it to the database; the item gets its id.
     */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
        // The position is set on the item before onAddToDatabase so that the row holds it.
        item.container = container;
        item.screenId = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        Uri uri = context.getContentResolver().insert(LauncherProvider.CONTENT_URI, values);
        // A failed insert leaves the item without an id and outside the in-memory maps.
        if (uri == null) {
            Log.e(TAG, "Could not add item " + item);
            return;
        }
        // The provider's URI ends in the new row id, which becomes the item's id and its map key.
        item.id = Long.parseLong(uri.getLastPathSegment());
        synchronized (sBgLock) {
            sItemsIdMap.put(item.id, item);
            // The item is also registered as a top-level item or a folder, matching what loadItems
            // would build.
            updateWorkspaceItems(item);
            if (item instanceof FolderInfo) {
                folders.put(item.id, item);
            }
        }
    }

    /** Writes all the item's fields to its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // After the full-row write, sWorkspaceItems is brought in line with the item's container,
        // which may have changed.
        updateItemInDatabase(context, values, item);
        synchronized (sBgLock) {
            updateWorkspaceItems(item);
        }
    }

    /** Writes the given columns to the item's row. */
    public static void updateItemInDatabase(Context context, ContentValues values, ItemInfo item) {
        // Changes only the row; the in-memory maps are not touched, so a container change needs
        // the other overload.
        context.getContentResolver().update(LauncherProvider.getContentUri(item.id, false), values, null, null);
    }

    /** Deletes the item's row; a folder's contents go with it. */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(LauncherProvider.getContentUri(item.id, false), null, null);
        synchronized (sBgLock) {
            sItemsIdMap.remove(item.id);
            sWorkspaceItems.remove(item);
            if (item instanceof FolderInfo) {
                folders.remove(item.id);
                // A folder's content rows are found by a container equal to the folder id and
                // deleted, and their ids leave sItemsIdMap.
                cr.delete(LauncherProvider.CONTENT_URI, "container=?", new String[] { String.valueOf(item.id) });
                ArrayList contents = ((FolderInfo) item).contents;
                for (int i = 0; i < contents.size(); i++) {
                    sItemsIdMap.remove(((ItemInfo) contents.get(i)).id);
                }
            }
        }
    }

    /**
     * Called with sBgLock held. Adds the item to sWorkspaceItems when its container is the desktop
     * or the dock and it is not already there, and removes it otherwise, so moving an item into a
     * folder drops it from the top level.
     */
    private static void updateWorkspaceItems(ItemInfo item) {
        boolean top = item.container == ItemInfo.CONTAINER_DESKTOP || item.container == ItemInfo.CONTAINER_HOTSEAT;
        if (top && !sWorkspaceItems.contains(item)) {
            sWorkspaceItems.add(item);
        } else if (!top) {
            sWorkspaceItems.remove(item);
        }
    }

    static int[] findEmptyCell(Context context) {
        return findEmptyCell(context, 1, 1);
    }

    /**
     * The first free area of spanX by spanY cells on the desktop, going through the pages in
     * order, as {screen, cellX, cellY}; a new page after the last one when none has room. Reads
     * the database, so it holds also when the launcher has not loaded.
     */
    static int[] findEmptyCell(Context context, int spanX, int spanY) {
        // The grid size comes from GridProfile; each desktop page that has items gets a columns by
        // rows table of taken cells.
        GridProfile grid = GridProfile.getInstance(context);
        int columns = grid.desktopColumns;
        int rows = grid.desktopRows;
        HashMap occupied = new HashMap();
        // Stays -1 when there are no desktop rows, so the result is then page 0.
        int maxScreen = -1;
        Cursor c = context.getContentResolver().query(LauncherProvider.CONTENT_URI,
                new String[] { "screen", "cellX", "cellY", "spanX", "spanY" }, "container=?",
                new String[] { String.valueOf(ItemInfo.CONTAINER_DESKTOP) }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    int screen = c.getInt(0);
                    maxScreen = Math.max(maxScreen, screen);
                    boolean[][] cells = (boolean[][]) occupied.get(screen);
                    if (cells == null) {
                        cells = new boolean[columns][rows];
                        occupied.put(screen, cells);
                    }
                    // A span below 1 counts as 1, and cells outside the grid are ignored; for
                    // example, cellX 1 with spanX 2 marks columns 1 and 2.
                    for (int x = c.getInt(1); x < c.getInt(1) + Math.max(1, c.getInt(3)); x++) {
                        for (int y = c.getInt(2); y < c.getInt(2) + Math.max(1, c.getInt(4)); y++) {
                            if (x >= 0 && x < columns && y >= 0 && y < rows) {
                                cells[x][y] = true;
                            }
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
        // Pages are tried from 0 up, rows top to bottom and, within a row, columns left to right,
        // so the first hit is the topmost, then leftmost, free area on the lowest page.
        for (int screen = 0; screen <= maxScreen; screen++) {
            boolean[][] cells = (boolean[][]) occupied.get(screen);
            for (int y = 0; y + spanY <= rows; y++) {
                for (int x = 0; x + spanX <= columns; x++) {
                    // A page number up to maxScreen that has no desktop rows has no table and
                    // counts as empty, giving its cell 0,0.
                    if (cells == null || isFree(cells, x, y, spanX, spanY)) {
                        return new int[] { screen, x, y };
                    }
                }
            }
        }
        // Also reached when spanX or spanY is larger than the grid, since the loops then never
        // run.
        return new int[] { maxScreen + 1, 0, 0 };
    }

    /**
     * The caller keeps the area inside the grid, so no index goes out of range.
     */
    private static boolean isFree(boolean[][] cells, int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (cells[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Puts a shortcut for each new app on the desktop (a game into the game folder when there is
     * one) unless the app has one already, then binds the new items and every added app.
     */
    public void addAndBindItems(Context context, ArrayList toWorkspace, PageCallback callback, ArrayList allAdded) {
        ArrayList addedItems = new ArrayList();
        // A game folder id that names no loaded folder leaves gameFolder null, and games then go
        // to the desktop like other apps.
        FolderInfo gameFolder = (FolderInfo) folders.get(GestureSettings.getGameFolderId(context));
        // New games take the folder slots after its current contents.
        int folderIndex = gameFolder != null ? gameFolder.contents.size() : 0;
        for (int i = 0; i < toWorkspace.size(); i++) {
            AppInfo app = (AppInfo) toWorkspace.get(i);
            // An app that already has any shortcut, on the desktop, in the dock or in a folder,
            // gets no new one.
            if (!getItemsForComponent(app.componentName).isEmpty()) {
                continue;
            }
            ShortcutInfo shortcut = app.makeShortcut();
            if (gameFolder != null && "game".equals(app.category)) {
                addToFolder(context, gameFolder, shortcut, folderIndex++);
            } else {
                // findEmptyCell reads the database, where the previous shortcut is already
                // inserted, so each new app gets the next free cell.
                int[] cell = findEmptyCell(context);
                addItemToDatabase(context, shortcut, ItemInfo.CONTAINER_DESKTOP, cell[0], cell[1], cell[2]);
                // Only desktop shortcuts are bound through this list; folder additions are posted
                // by addToFolder.
                addedItems.add(shortcut);
            }
        }
        // Posted to the main thread; allAdded carries every added app, not only those given a new
        // shortcut.
        handler.post(new AppsAddedBindTask(this, callback, addedItems, allAdded));
    }

    /**
     * Adds the shortcut to the database as the folder's item at index (in rows of the desktop's
     * width), and to the folder on the main thread.
     */
    void addToFolder(Context context, FolderInfo folder, ShortcutInfo shortcut, int index) {
        // Folder slots are numbered row by row at the desktop's column count; for example, with 4
        // columns, index 6 lands at cellX 2, cellY 1.
        int columns = LauncherAppState.getInstance().getGrid().getDeviceProfile().numColumns;
        // Screen 0 is stored for every folder item.
        addItemToDatabase(context, shortcut, folder.id, 0, index % columns, index / columns);
        // The in-memory folder is changed on the main thread by FolderAddTask, after the row has
        // been written here.
        handler.post(new FolderAddTask(folder, shortcut));
    }

    /**
     * Puts every installed game that the game folder lacks into it, then tells the launcher to
     * refresh the folder.
     */
    public static void checkGameUpdate(Context context) {
        LauncherModel model = LauncherAppState.getInstance().getModel();
        // Can be called from any thread; the scan itself runs on the worker.
        getWorker().post(new GameFolderUpdateTask(model, context));
    }

    /** Runs on the worker: see checkGameUpdate. */
    void updateGameFolder(Context context) {
        // Nothing happens without a loaded game folder.
        FolderInfo gameFolder = (FolderInfo) folders.get(GestureSettings.getGameFolderId(context));
        if (gameFolder == null) {
            return;
        }
        // The provider may be null; only the ad service's package list then marks games.
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        List adGames = MotiveAdService.getAdPackageNames();
        ArrayList apps;
        synchronized (appsList) {
            // A copy taken under the list's lock lets the scan run without holding it.
            apps = new ArrayList(appsList.data);
        }
        TreeSet inFolder = new TreeSet();
        // Components already in the folder are collected so that no app is added twice.
        for (int i = 0; i < gameFolder.contents.size(); i++) {
            Intent intent = ((ItemInfo) gameFolder.contents.get(i)).intent;
            if (intent != null && intent.getComponent() != null) {
                inFolder.add(intent.getComponent());
            }
        }
        int start = gameFolder.contents.size();
        int index = start;
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = (AppInfo) apps.get(i);
            String packageName = app.componentName.getPackageName();
            // A package counts as a game if it is in the ad list or the provider reports it as
            // one.
            if (!adGames.contains(packageName) && (provider == null || !provider.isGamePackage(packageName))) {
                continue;
            }
            // Every game is marked, including those already in the folder.
            app.category = "game";
            if (!inFolder.contains(app.componentName)) {
                addToFolder(context, gameFolder, app.makeShortcut(), index++);
            }
        }
        // The launcher is asked to refresh only when at least one shortcut was added.
        if (index > start) {
            handler.post(new GameFolderNotifyTask(context));
        }
    }
}
