/*
 * Builds the shared grid profile, and builds it again when asked with a different application
 * context. The constructor asks a DeviceProfile for the device's rows and columns and stores the
 * drawer defaults derived from them. It then reads each size from the settings, with the device
 * value as the fallback.
 */
package com.sytenia.launchers6;

import android.content.Context;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * The grid sizes the user chose: desktop, app drawer (portrait and landscape) and folders. One
 * profile serves the whole process, so a size set in the settings reaches the launcher at once; it
 * is also stored, and loaded from the settings when the process starts. A size never chosen is the
 * device's own, as the device profile works it out for the display.
 */
public final class GridProfile {
    private static GridProfile sInstance;

    private final Context mContext;

    public int desktopRows;
    public int desktopColumns;
    public float numRows;
    public float numColumns;
    public int landscapeRows;
    public int landscapeColumns;
    public int folderRows;
    public int folderColumns;

    public static synchronized GridProfile getInstance(Context context) {
        // Compared by identity with the application context, so every Activity of the same app
        // gets the same profile.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new GridProfile(context);
        }
        return sInstance;
    }

    private GridProfile(Context context) {
        mContext = context.getApplicationContext();
        DeviceProfile device = new DeviceProfile(context);
        // The drawer's portrait grid is the desktop's; turned sideways it has a row less and a
        // column more than the portrait grid has columns and rows.
        int rows = device.numRows;
        int columns = device.numColumns;
        // For a device grid of 5 rows by 4 columns, landscape gets max(3, 3) = 3 rows and 6
        // columns. The floor of 3 keeps a narrow device from having fewer than three landscape
        // rows.
        int landRows = Math.max(3, columns - 1);
        int landColumns = rows + 1;
        GestureSettings.setDrawerDefaultGrid(context, rows, columns, landRows, landColumns);

        desktopRows = GestureSettings.getDesktopRows(context, rows);
        desktopColumns = GestureSettings.getDesktopColumns(context, columns);
        numRows = GestureSettings.getNumRows(context, rows);
        numColumns = GestureSettings.getNumColumns(context, columns);
        landscapeRows = GestureSettings.getLandscapeRows(context, landRows);
        landscapeColumns = GestureSettings.getLandscapeColumns(context, landColumns);
        // The folder's default rows follow the landscape-row rule and are never fewer than 3; its
        // default columns are the device's.
        folderRows = GestureSettings.getFolderRows(context, Math.max(3, columns - 1));
        folderColumns = GestureSettings.getFolderColumns(context, columns);
    }
}
