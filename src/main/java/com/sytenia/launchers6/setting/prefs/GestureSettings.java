/*
 * Static getters and setters for the launcher's settings, all in the default SharedPreferences.
 * Every write goes through a put helper that commits synchronously, so a value can be read back as
 * soon as the setter returns. Every read supplies its own default, so unset settings never fail.
 * Several methods are aliases that delegate to another method and share its key. Some settings,
 * such as gesture actions, icon size, margin and folder style, are kept as decimal strings written
 * by list preferences and parsed with Integer.parseInt on each read.
 */
package com.sytenia.launchers6.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The launcher's settings, all kept in the default SharedPreferences. A gesture key such as
 * "pref_guesture_swipe_up" holds the action id as a decimal string (the gesture picker writes it
 * there directly), "<key>_string" holds the chosen app as "pkg;cls;title;", and "<key>_uri" holds
 * the intent URI of a chosen shortcut.
 */
public final class GestureSettings {

    private static final String URI_SUFFIX = "_uri";

    /**
     * The stored key strings are what saved settings and other screens rely on; changing one makes
     * existing values unreachable.
     */
    private static final String KEY_SWIPE_UP = "pref_guesture_swipe_up";
    private static final String KEY_SWIPE_DOWN = "pref_guesture_swipe_down";
    private static final String KEY_PINCH_IN = "pref_guesture_pinch_in";
    private static final String KEY_PINCH_OUT = "pref_guesture_pinch_out";
    private static final String KEY_DOUBLE_TAP = "pref_guesture_desktop_double_tap";
    private static final String KEY_MENU_LONG_PRESS = "pref_guesture_long_press_menu_button";
    private static final String KEY_TWO_FINGERS_UP = "pref_guesture_two_fingers_up";
    private static final String KEY_TWO_FINGERS_DOWN = "pref_guesture_two_fingers_down";
    private static final String KEY_ROTATE_CCW = "pref_guesture_two_fingers_rotate_ccw";
    private static final String KEY_ROTATE_CW = "pref_guesture_two_fingers_rotate_cw";

    private static final String KEY_DESKTOP_LOCK = "pref_desktop_lock";
    private static final String KEY_LAUNCHER_MODE = "pref_launcher_mode";
    private static final String KEY_THEME_PACKAGE = "pref_theme_package";
    private static final String KEY_THEME_NAME = "pref_theme_name";
    private static final String KEY_SORT_MODE = "pref_apps_sort_mode";
    private static final String KEY_ORDER_CHANGED = "pref_apps_order_changed";
    private static final String KEY_DENSITY_FACTOR = "pref_density_factor";
    private static final String KEY_DRAWER_WIDTH_SCALE = "pref_drawer_width_scale";
    private static final String KEY_DRAWER_HEIGHT_SCALE = "pref_drawer_height_scale";
    private static final String KEY_DESKTOP_ICON_SCALE = "pref_desktop_icon_scale";
    private static final String KEY_FOLDER_ICON_SCALE = "pref_folder_icon_scale";
    private static final String KEY_DOCK_ICON_SCALE = "pref_dock_icon_scale";
    private static final String KEY_DESKTOP_ICON_SIZE = "pref_desktop_icon_size";
    private static final String KEY_DESKTOP_MARGIN = "pref_desktop_margin";
    private static final String KEY_DOCK_GESTURES = "pref_dock_gesture_config";
    private static final String KEY_FOLDER_BACKGROUND_COLOR = "pref_folder_background_color";
    private static final String KEY_FOLDER_ICON_COLOR = "pref_folder_icon_color";
    private static final String KEY_FOLDER_ICON_STYLE = "pref_folder_icon_style";
    private static final String KEY_FOLDER_PREVIEW_STYLE = "pref_folder_preview_style";
    private static final String KEY_GAME_FOLDER_ID = "pref_game_folder_id";
    private static final String KEY_HIDDEN_APPS = "pref_hidden_apps";
    private static final String KEY_TOOLBAR = "pref_notification_toolbar";
    private static final String KEY_TOOLBAR_ITEMS = "pref_notification_toolbar_items";
    private static final String KEY_UC_INSTALL_TIME = "pref_uc_install_time";
    private static final String KEY_ALPHA = "pref_alpha";
    private static final String KEY_OPACITY = "pref_opacity";
    /**
     * Here and below, some constant names differ from their stored strings (for example
     * KEY_WALLPAPER_DIM is stored as "pref_intensity"); the string is what counts.
     */
    private static final String KEY_WALLPAPER_DIM = "pref_intensity";
    private static final String KEY_FOLDER_OPACITY = "pref_percent";
    private static final String KEY_LABEL_SHADOW = "pref_second_percent";
    private static final String KEY_DESKTOP_EDITING = "pref_linked_option";
    private static final String KEY_ICON_LABEL = "pref_icon_label";
    private static final String KEY_DESKTOP_ROWS = "pref_desktop_grid_row_size";
    private static final String KEY_DESKTOP_COLUMNS = "pref_desktop_grid_column_size";
    private static final String KEY_FOLDER_ROWS = "pref_folder_grid_row_size";
    private static final String KEY_FOLDER_COLUMNS = "pref_folder_grid_column_size";
    private static final String KEY_DRAWER_ROWS = "pref_drawer_grid_row_size";
    private static final String KEY_DRAWER_COLUMNS = "pref_drawer_grid_cloumn_size";
    private static final String KEY_DRAWER_LANDSCAPE_ROWS = "pref_drawer_landscape_grid_row_size";
    private static final String KEY_DRAWER_LANDSCAPE_COLUMNS = "pref_drawer_landscape_grid_cloumn_size";
    /**
     * Appended to a drawer grid key to form the key of that grid's device default.
     */
    private static final String DEFAULT_SIZE_SUFFIX = "pref_default_size";
    private static final String KEY_CONTENT_SERVER = "pref_content_server";

    // The toolbar slots in the order SaveClickListener saves them: all apps, Wi-Fi, mobile data,
    // torch, boost. They must equal NotificationToolbarMoreActivity's TOOL_* keys.
    private static final String DEFAULT_TOOLBAR_ITEMS = "all_apps;wifi;mobile_data;torch;boost;";

    /**
     * All reads and writes use the default preferences, the same file the settings screens use.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        // commit blocks until the write is done, on the caller's thread; this is true of every put
        // helper.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    // Action id stored as a string under a gesture key; an unset gesture has action 0 (none).
    private static int getAction(Context context, String key) {
        // Example: a stored "3" gives 3; an unset key gives 0.
        return Integer.parseInt(prefs(context).getString(key, "0"));
    }

    // Gesture actions, read by ComponentLauncher

    public static int swipeUpAction(Context context) {
        return getAction(context, KEY_SWIPE_UP);
    }

    public static int swipeDownAction(Context context) {
        return getAction(context, KEY_SWIPE_DOWN);
    }

    public static int pinchInAction(Context context) {
        return getAction(context, KEY_PINCH_IN);
    }

    public static int pinchOutAction(Context context) {
        return getAction(context, KEY_PINCH_OUT);
    }

    public static int desktopDoubleTapAction(Context context) {
        return getAction(context, KEY_DOUBLE_TAP);
    }

    public static int longPressMenuAction(Context context) {
        return getAction(context, KEY_MENU_LONG_PRESS);
    }

    public static int twoFingersUpAction(Context context) {
        return getAction(context, KEY_TWO_FINGERS_UP);
    }

    public static int twoFingersDownAction(Context context) {
        return getAction(context, KEY_TWO_FINGERS_DOWN);
    }

    public static int twoFingersRotateCcwAction(Context context) {
        return getAction(context, KEY_ROTATE_CCW);
    }

    public static int twoFingersRotateCwAction(Context context) {
        return getAction(context, KEY_ROTATE_CW);
    }

    // The same gesture actions under the names the gesture picker uses

    public static int getSwipeUpAction(Context context) {
        // Alias of swipeUpAction; each get* alias below reads the same key as the method it calls.
        return swipeUpAction(context);
    }

    public static int getSwipeDownAction(Context context) {
        return swipeDownAction(context);
    }

    public static int getPinchInAction(Context context) {
        return pinchInAction(context);
    }

    public static int getPinchOutAction(Context context) {
        return pinchOutAction(context);
    }

    public static int getTwoFingersUpAction(Context context) {
        return twoFingersUpAction(context);
    }

    public static int getTwoFingersDownAction(Context context) {
        return twoFingersDownAction(context);
    }

    public static int getRotateCcwAction(Context context) {
        return twoFingersRotateCcwAction(context);
    }

    public static int getRotateCwAction(Context context) {
        return twoFingersRotateCwAction(context);
    }

    public static void saveGestureAction(Context context, String gestureKey, String action) {
        // action is the decimal action-id string that getAction parses later.
        putString(context, gestureKey, action);
    }

    /**
     * Kept under its own key, so the action id under the gesture key stays as it is.
     */
    public static void saveShortcutUri(Context context, String gestureKey, String uri) {
        // For example, "pref_guesture_swipe_up" gets its URI stored under
        // "pref_guesture_swipe_up_uri".
        putString(context, gestureKey + URI_SUFFIX, uri);
    }

    /**
     * The shortcut intent URI saved for a gesture key, or null.
     */
    public static String getShortcutUri(Context context, String gestureKey) {
        return prefs(context).getString(gestureKey + URI_SUFFIX, null);
    }

    public static void saveAppString(Context context, String value, String key) {
        // Note the argument order, value before key, which is the reverse of putString's order.
        putString(context, key, value);
    }

    public static String getPref(Context context, String key) {
        // Same read as getString below: a null default for any key.
        return prefs(context).getString(key, null);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static int getInt(Context context, String key) {
        // Returns 0 when unset, for example for a "<grid key>pref_default_size" key when
        // setDrawerDefaultGrid has never run.
        return prefs(context).getInt(key, 0);
    }

    /**
     * The app chosen for a sidebar slot ("pkg;cls;..."), or null for the built-in one.
     */
    public static String getSidebarAction(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    // Desktop lock and launcher mode

    public static void setDesktopLocked(Context context, boolean locked) {
        putBoolean(context, KEY_DESKTOP_LOCK, locked);
    }

    public static boolean isDesktopGestureBlocked(Context context) {
        // Reads the key that setDesktopLocked writes; false means unlocked.
        return prefs(context).getBoolean(KEY_DESKTOP_LOCK, false);
    }

    public static boolean isLauncherMode(Context context) {
        return prefs(context).getBoolean(KEY_LAUNCHER_MODE, false);
    }

    public static void saveLauncherMode(Context context, boolean launcherMode) {
        putBoolean(context, KEY_LAUNCHER_MODE, launcherMode);
    }

    // Theme: the theme store and the icon-theme apply screen write the same package

    public static void setThemePackage(Context context, String packageName) {
        putString(context, KEY_THEME_PACKAGE, packageName);
    }

    public static void setIconThemePackage(Context context, String packageName) {
        // The theme and the icon theme share one key, so setting either one replaces the other.
        setThemePackage(context, packageName);
    }

    public static void setThemeName(Context context, String name) {
        putString(context, KEY_THEME_NAME, name);
    }

    public static void setIconThemeName(Context context, String name) {
        setThemeName(context, name);
    }

    /**
     * Null until a theme has been applied.
     */
    public static String getThemePackage(Context context) {
        return prefs(context).getString(KEY_THEME_PACKAGE, null);
    }

    public static String getCurrentTheme(Context context) {
        // Same value as getThemePackage, including null before any theme is applied.
        return getThemePackage(context);
    }

    // App drawer

    /**
     * 0 A-Z, 1 newest first, 2 oldest first, 3 custom order.
     */
    public static int getAppsSortMode(Context context) {
        return prefs(context).getInt(KEY_SORT_MODE, 0);
    }

    public static void setSortStyle(Context context, int style) {
        // Writes the key that getAppsSortMode reads.
        putInt(context, KEY_SORT_MODE, style);
    }

    /**
     * Stamps the custom order as changed. The stamp differs on every call, so preference listeners
     * hear of it even when the sort mode itself was already custom.
     */
    public static void notifyChanged(Context context) {
        // A wall-clock millisecond stamp; only the fact that it changes matters.
        putLong(context, KEY_ORDER_CHANGED, System.currentTimeMillis());
    }

    public static ArrayList getHiddenApps(Context context) {
        ArrayList apps = new ArrayList();
        String saved = prefs(context).getString(KEY_HIDDEN_APPS, "");
        // Example: "a/.A;b/.B;" gives ["a/.A", "b/.B"]; an empty string splits to [""], which the
        // length check skips, as it does empty pieces from ";;".
        String[] names = saved.split(";");
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0) {
                apps.add(names[i]);
            }
        }
        return apps;
    }

    /**
     * The hidden apps as flattened component names, kept ";"-joined as getHiddenApps reads them.
     */
    public static void setHiddenApps(Context context, ArrayList apps) {
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < apps.size(); i++) {
            // Every entry is followed by ';', so an empty list stores "" and getHiddenApps reads
            // back an empty list.
            saved.append(apps.get(i)).append(';');
        }
        putString(context, KEY_HIDDEN_APPS, saved.toString());
    }

    public static void setNumRows(Context context, int rows) {
        putInt(context, KEY_DRAWER_ROWS, rows);
    }

    public static void setNumColumns(Context context, int columns) {
        putInt(context, KEY_DRAWER_COLUMNS, columns);
    }

    public static void setLandscapeRows(Context context, int rows) {
        putInt(context, KEY_DRAWER_LANDSCAPE_ROWS, rows);
    }

    public static void setLandscapeColumns(Context context, int columns) {
        putInt(context, KEY_DRAWER_LANDSCAPE_COLUMNS, columns);
    }

    public static void setDrawerGridRows(Context context, int rows) {
        // The drawer-grid setters from here on are aliases for the four setters above, writing the
        // same keys.
        setNumRows(context, rows);
    }

    public static void setDrawerGridColumns(Context context, int columns) {
        setNumColumns(context, columns);
    }

    public static void setDrawerLandscapeGridRows(Context context, int rows) {
        setLandscapeRows(context, rows);
    }

    public static void setDrawerLandscapeGridColumns(Context context, int columns) {
        setLandscapeColumns(context, columns);
    }

    // Each grid size falls back to the device's own, which the grid profile passes in.

    public static int getNumRows(Context context, int defaultRows) {
        // defaultRows is returned until a value has been set; the other grid getters work the same
        // way.
        return prefs(context).getInt(KEY_DRAWER_ROWS, defaultRows);
    }

    public static int getNumColumns(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DRAWER_COLUMNS, defaultColumns);
    }

    public static int getLandscapeRows(Context context, int defaultRows) {
        return prefs(context).getInt(KEY_DRAWER_LANDSCAPE_ROWS, defaultRows);
    }

    public static int getLandscapeColumns(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DRAWER_LANDSCAPE_COLUMNS, defaultColumns);
    }

    /**
     * The device's own drawer grid, which the icon-size presets start from (read with getInt
     * under "<grid key>pref_default_size").
     */
    public static void setDrawerDefaultGrid(Context context, int rows, int columns, int landscapeRows, int landscapeColumns) {
        // One editor and one commit, so the four defaults are written together.
        prefs(context).edit()
                .putInt(KEY_DRAWER_ROWS + DEFAULT_SIZE_SUFFIX, rows)
                .putInt(KEY_DRAWER_COLUMNS + DEFAULT_SIZE_SUFFIX, columns)
                .putInt(KEY_DRAWER_LANDSCAPE_ROWS + DEFAULT_SIZE_SUFFIX, landscapeRows)
                .putInt(KEY_DRAWER_LANDSCAPE_COLUMNS + DEFAULT_SIZE_SUFFIX, landscapeColumns)
                .commit();
    }

    // Scales of the drawer and of the desktop, folder and dock icons.

    public static void setDrawerWidthScale(Context context, float scale) {
        putFloat(context, KEY_DRAWER_WIDTH_SCALE, scale);
    }

    public static void setDrawerHeightScale(Context context, float scale) {
        putFloat(context, KEY_DRAWER_HEIGHT_SCALE, scale);
    }

    public static float getDrawerWidthScale(Context context) {
        // 1.0 means unscaled; the other scale getters use the same default.
        return prefs(context).getFloat(KEY_DRAWER_WIDTH_SCALE, 1.0f);
    }

    public static float getDrawerHeightScale(Context context) {
        return prefs(context).getFloat(KEY_DRAWER_HEIGHT_SCALE, 1.0f);
    }

    public static void setDesktopIconScale(Context context, float scale) {
        putFloat(context, KEY_DESKTOP_ICON_SCALE, scale);
    }

    public static void setFolderIconScale(Context context, float scale) {
        putFloat(context, KEY_FOLDER_ICON_SCALE, scale);
    }

    public static void setHotseatIconScale(Context context, float scale) {
        putFloat(context, KEY_DOCK_ICON_SCALE, scale);
    }

    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat(KEY_DESKTOP_ICON_SCALE, 1.0f);
    }

    public static float getHotseatIconScale(Context context) {
        return prefs(context).getFloat(KEY_DOCK_ICON_SCALE, 1.0f);
    }

    public static float getFolderIconScale(Context context) {
        return prefs(context).getFloat(KEY_FOLDER_ICON_SCALE, 1.0f);
    }

    /**
     * The desktop icon size chosen in the settings' list: size n is n sixths of the normal
     * size (from 7 up the labels are switched off).
     */
    public static int getDesktopIconSize(Context context) {
        // Example: the default "6" is the normal size, "3" is half of it, and "9" is one and a
        // half times it.
        return Integer.parseInt(prefs(context).getString(KEY_DESKTOP_ICON_SIZE, "6"));
    }

    /**
     * The desktop pages' margin chosen in the settings' list: 0 none, then 1 to 3 edge margins.
     */
    public static int getDesktopMargin(Context context) {
        // The default "1" gives the first edge-margin step.
        return Integer.parseInt(prefs(context).getString(KEY_DESKTOP_MARGIN, "1"));
    }

    public static float getDensityFactor(Context context) {
        return prefs(context).getFloat(KEY_DENSITY_FACTOR, 1.0f);
    }

    // Other dialogs of the settings screen

    public static void setAlpha(Context context, int alpha) {
        putInt(context, KEY_ALPHA, alpha);
    }

    public static void setOpacity(Context context, float value) {
        putFloat(context, KEY_OPACITY, value);
    }

    public static void setWallpaperDim(Context context, float value) {
        putFloat(context, KEY_WALLPAPER_DIM, value);
    }

    public static void setFolderOpacity(Context context, float value) {
        putFloat(context, KEY_FOLDER_OPACITY, value);
    }

    public static void setLabelShadow(Context context, float value) {
        putFloat(context, KEY_LABEL_SHADOW, value);
    }

    /**
     * 0 (transparent) to 255 (opaque).
     */
    public static int getAlpha(Context context) {
        // Defaults to 255, fully opaque.
        return prefs(context).getInt(KEY_ALPHA, 255);
    }

    public static float getOpacity(Context context) {
        return prefs(context).getFloat(KEY_OPACITY, 1.0f);
    }

    public static float getWallpaperDim(Context context) {
        // Defaults to 0, no dimming; the label shadow below also defaults to 0.
        return prefs(context).getFloat(KEY_WALLPAPER_DIM, 0.0f);
    }

    public static float getFolderOpacity(Context context) {
        return prefs(context).getFloat(KEY_FOLDER_OPACITY, 1.0f);
    }

    public static float getLabelShadow(Context context) {
        return prefs(context).getFloat(KEY_LABEL_SHADOW, 0.0f);
    }

    public static void setDesktopEditingEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_DESKTOP_EDITING, enabled);
    }

    public static boolean isDesktopEditingEnabled(Context context) {
        // Editing is on until it is switched off.
        return prefs(context).getBoolean(KEY_DESKTOP_EDITING, true);
    }

    public static void setIconLabelOption(Context context, String option) {
        putString(context, KEY_ICON_LABEL, option);
    }

    /**
     * "1" shows the icon labels, "0" hides them.
     */
    public static String getIconLabelOption(Context context) {
        return prefs(context).getString(KEY_ICON_LABEL, "1");
    }

    // Desktop and folder

    public static void setDesktopRows(Context context, int rows) {
        putInt(context, KEY_DESKTOP_ROWS, rows);
    }

    public static void setDesktopColumns(Context context, int columns) {
        putInt(context, KEY_DESKTOP_COLUMNS, columns);
    }

    public static void setFolderRows(Context context, int rows) {
        putInt(context, KEY_FOLDER_ROWS, rows);
    }

    public static void setFolderColumns(Context context, int columns) {
        putInt(context, KEY_FOLDER_COLUMNS, columns);
    }

    public static int getDesktopRows(Context context, int defaultRows) {
        return prefs(context).getInt(KEY_DESKTOP_ROWS, defaultRows);
    }

    public static int getDesktopColumns(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DESKTOP_COLUMNS, defaultColumns);
    }

    public static int getFolderRows(Context context, int defaultRows) {
        return prefs(context).getInt(KEY_FOLDER_ROWS, defaultRows);
    }

    public static int getFolderColumns(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_FOLDER_COLUMNS, defaultColumns);
    }

    /**
     * Stored as a string, the way the folder style list writes it ("1".."6", "99").
     */
    public static void setFolderIconStyle(Context context, String style) {
        putString(context, KEY_FOLDER_ICON_STYLE, style);
    }

    public static int getFolderIconStyle(Context context) {
        // Parsed from the string that setFolderIconStyle stores; defaults to style 2.
        return Integer.parseInt(prefs(context).getString(KEY_FOLDER_ICON_STYLE, "2"));
    }

    /**
     * -1 keeps the folder's own background.
     */
    public static int getFolderBackgroundColor(Context context) {
        return prefs(context).getInt(KEY_FOLDER_BACKGROUND_COLOR, -1);
    }

    public static int getFolderIconColor(Context context) {
        // Defaults to 0xFFFFFFFF, which is opaque white in ARGB.
        return prefs(context).getInt(KEY_FOLDER_ICON_COLOR, 0xFFFFFFFF);
    }

    public static int getFolderPreviewStyle(Context context) {
        return prefs(context).getInt(KEY_FOLDER_PREVIEW_STYLE, 0);
    }

    public static long getGameFolderId(Context context) {
        // -1 until a game folder id has been stored.
        return prefs(context).getLong(KEY_GAME_FOLDER_ID, -1);
    }

    /**
     * Dock swipe entries, five "::"-separated fields each: item id, direction, action type,
     * component, intent URI. Null when none is set.
     */
    public static String getDockGestureConfig(Context context) {
        return prefs(context).getString(KEY_DOCK_GESTURES, null);
    }

    /**
     * The address of the server the help pages and the store's lists come from, without a
     * trailing '/'.
     */
    public static String getContentServer(Context context) {
        // The default applies only until setContentServer stores an address.
        return prefs(context).getString(KEY_CONTENT_SERVER, "http://127.0.0.1:8080");
    }

    public static void setContentServer(Context context, String url) {
        putString(context, KEY_CONTENT_SERVER, url);
    }

    // Notification toolbar

    public static boolean isToolbarEnabled(Context context) {
        return prefs(context).getBoolean(KEY_TOOLBAR, false);
    }

    public static void setToolbarEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_TOOLBAR, enabled);
    }

    public static String getToolbarItems(Context context) {
        // With nothing saved, all five slots are shown in DEFAULT_TOOLBAR_ITEMS order, each
        // followed by ';'.
        return prefs(context).getString(KEY_TOOLBAR_ITEMS, DEFAULT_TOOLBAR_ITEMS);
    }

    public static void setToolbarItems(Context context, String items) {
        putString(context, KEY_TOOLBAR_ITEMS, items);
    }

    /**
     * Below 0 until the first install has been recorded.
     */
    public static long getUcInstallTime(Context context) {
        return prefs(context).getLong(KEY_UC_INSTALL_TIME, -1);
    }

    public static void setUcInstallTime(Context context, long time) {
        // Stored as a long, so any value of 0 or more counts as recorded by getUcInstallTime's
        // rule.
        putLong(context, KEY_UC_INSTALL_TIME, time);
    }
}
