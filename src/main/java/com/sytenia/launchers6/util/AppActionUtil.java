/*
 * Wraps the intents, system services and Settings calls the launcher uses for its actions. Every
 * activity start goes through startSafely, which adds FLAG_ACTIVITY_NEW_TASK outside an Activity
 * and turns a missing or refused handler into a toast. The store helpers go through openMarket and
 * openStore, which choose between a market: page, a web page and a plain URL. The toggle helpers
 * read and write system state directly and log refusals through Slog. Many public methods are
 * aliases of one another, so changing the target method changes them all.
 */
package com.sytenia.launchers6.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytenia.launchers6.LauncherApplication;
import com.sytenia.launchers6.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers for the actions the launcher hands to other apps and to the system: starting
 * apps and store pages, mail and share intents, the quick toggles' system state, and the premium
 * key check.
 */
public final class AppActionUtil {
    /**
     * The premium key's package; openProKeyPage sends the user to its store page.
     */
    private static final String PRO_KEY_PACKAGE = "com.sytenia.launchers6.prokey";
    /**
     * market: addresses go to a store app; the web forms are the fallback when no app resolves
     * them.
     */
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_SEARCH = "market://search?q=";
    private static final String WEB_SEARCH = "https://play.google.com/store/search?q=";

    // Ringer tile order: mute, sound, vibrate.
    private static final int[] RINGER_MODES = new int[] { AudioManager.RINGER_MODE_SILENT,
            AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE };

    /**
     * Starts the intent, adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. When
     * nothing can handle it, a toast says so and false is returned.
     */
    private static boolean startSafely(Context context, Intent intent) {
        // A service or the application context has no task to start an activity into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
        } catch (SecurityException e) {
        }
        // A missing handler and a refused activity both end here, so callers only need the
        // boolean.
        Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        return false;
    }

    // ---- installed packages and versions ----

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for the least data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * The premium key is a separate package. It counts only when that package is installed and
     * declares the permission named keyName; any other package, or none, gives false.
     */
    public static boolean hasPremiumKey(Context context, String keyPackage, String keyName) {
        if (TextUtils.isEmpty(keyPackage) || TextUtils.isEmpty(keyName)) {
            return false;
        }
        try {
            // GET_PERMISSIONS fills info.permissions with the permissions the package declares,
            // not the ones it requests.
            PackageInfo info = context.getPackageManager().getPackageInfo(keyPackage,
                    PackageManager.GET_PERMISSIONS);
            // A package declaring none leaves permissions null.
            if (info.permissions != null) {
                for (PermissionInfo permission : info.permissions) {
                    if (keyName.equals(permission.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Empty when the version cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName reads as null and is given as empty.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * 0 when the version cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // ---- starting apps ----

    public static void launchApp(Context context, String packageName, String className) {
        // The component is explicit; NEW_TASK is added whatever the context, so the app starts in
        // its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    public static void launchComponent(Context context, String packageName, String className) {
        launchApp(context, packageName, className);
    }

    public static void openApp(Context context, String packageName, String className) {
        launchApp(context, packageName, className);
    }

    /**
     * Starts the package's launcher activity. Returns false when it has none.
     */
    public static boolean launchPackage(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return startSafely(context, intent);
    }

    /**
     * Starts an installed package; a package that is not installed, or has no launcher activity,
     * gets its store page instead.
     */
    public static void openPackage(Context context, String packageName) {
        // A missing package skips the launch attempt; a launch that fails shows startSafely's
        // toast and then also opens the store page.
        if (!isAppInstalled(context, packageName) || !launchPackage(context, packageName)) {
            openMarket(context, packageName);
        }
    }

    public static void openApp(Context context, String packageName) {
        openPackage(context, packageName);
    }

    public static void openDialer(Context context) {
        startSafely(context, new Intent(Intent.ACTION_DIAL));
    }

    public static void openCamera(Context context) {
        startSafely(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static void openClock(Context context) {
        // A device without an app for this action gets the toast.
        startSafely(context, new Intent("android.intent.action.SHOW_ALARMS"));
    }

    public static void openCalculator(Context context) {
        // The selector lets the system pick any app in the calculator category instead of a fixed
        // package.
        startSafely(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }

    // ---- store, web and mail ----

    /**
     * Opens the market URI; when no store app handles it, the web page is opened instead.
     */
    private static void openStore(Context context, String marketUri, String webUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        // The handler is looked up before starting, so a device without a store app opens the web
        // page in the browser instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(webUri));
        }
        startSafely(context, intent);
    }

    /**
     * Takes a package name, or a store URL such as the update server's market_url: a
     * market://details?id= address is reduced to its package, any other URL is opened as it is.
     */
    public static void openMarket(Context context, String packageName) {
        if (packageName.startsWith(MARKET_DETAILS)) {
            packageName = packageName.substring(MARKET_DETAILS.length());
        } else if (packageName.contains("://")) {
            // Any other scheme, such as an https store link, is opened as it stands by openUrl.
            openUrl(context, packageName);
            return;
        }
        // A plain package name such as "x.y" becomes the market details address, with the web
        // details address as fallback.
        openStore(context, MARKET_DETAILS + packageName, WEB_DETAILS + packageName);
    }

    public static void openStorePage(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void openPlayStore(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void showInStore(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void openProKeyPage(Context context) {
        openMarket(context, PRO_KEY_PACKAGE);
    }

    public static void openSearch(Context context, String query) {
        // Spaces and reserved characters are escaped: "clock widget" becomes "clock%20widget".
        String encoded = Uri.encode(query);
        openStore(context, MARKET_SEARCH + encoded, WEB_SEARCH + encoded);
    }

    public static void openUrl(Context context, String url) {
        startSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, even for a single one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setType("plain/text");
        startSafely(context, intent);
    }

    private static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser shows the picker every time, even when a share target is set as default.
        startSafely(context, Intent.createChooser(intent, null));
    }

    /**
     * Shares this launcher's name and store link.
     */
    public static void shareApp(Context context) {
        // The label shown in the app list, taken from the application entry.
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // Label "Launcher" and package p give "Launcher " followed by the web details address
        // ending in p.
        shareText(context, label, label + " " + WEB_DETAILS + context.getPackageName());
    }

    public static void shareTheme(Context context, String title, String packageName) {
        shareText(context, title, title + " " + WEB_DETAILS + packageName);
    }

    public static void uninstall(Context context, String packageName) {
        // The package: uri names what ACTION_DELETE offers to uninstall; the user confirms in the
        // system screen.
        startSafely(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /**
     * resId is a drawable of the package that resources belong to, e.g. a theme's wallpaper.
     */
    public static void setWallpaper(Context context, Resources resources, int resId) throws IOException {
        // openRawResource gives the drawable's encoded bytes as stored, so the wallpaper is set
        // from the file itself, not a scaled bitmap.
        InputStream in = resources.openRawResource(resId);
        try {
            // setStream needs the SET_WALLPAPER permission and throws IOException when it fails;
            // the stream is closed either way.
            WallpaperManager.getInstance(context).setStream(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static void openBatterySettings(Context context) {
        startSafely(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    public static void openWifiSettings(Context context) {
        startSafely(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openAirplaneModeSettings(Context context) {
        startSafely(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    // ---- system state for the quick toggles ----

    public static boolean isWifiEnabled(Context context) {
        // Taken from the application context so the manager does not hold an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // From Android 10 ordinary apps get false here and nothing changes.
            wifiManager.setWifiEnabled(enabled);
        }
    }

    /**
     * Read through TelephonyManager from API 26, and through the hidden ConnectivityManager getter
     * before that. False when neither can be read.
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // isDataEnabled needs phone-state permission; a refusal throws into the catch and
                // reads as off.
                return telephonyManager.isDataEnabled();
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getDeclaredMethod finds the hidden getter and setAccessible lets it be called; where
            // a release lacks it, the exception reads as off.
            Method getter = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getter.setAccessible(true);
            return (Boolean) getter.invoke(connectivityManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs a privileged caller on most releases; when the system refuses, nothing changes.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // setDataEnabled needs MODIFY_PHONE_STATE or carrier privileges; without them the
                // SecurityException is logged.
                telephonyManager.setDataEnabled(enabled);
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method setter = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setter.setAccessible(true);
            setter.invoke(connectivityManager, enabled);
        } catch (Exception e) {
            Slog.log("mobile_data", "set failed: " + e);
        }
    }

    public static boolean isBluetoothEnabled() {
        try {
            // getDefaultAdapter gives null on a device without Bluetooth.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            // From Android 12 reading needs BLUETOOTH_CONNECT; a refusal reads as off.
            return false;
        }
    }

    /**
     * The adapter switches later; ACTION_STATE_CHANGED reports when it is done.
     */
    public static void setBluetoothEnabled(boolean enabled) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // enable and disable return at once; their result, whether the switch started, is
                // not kept.
                if (enabled) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (SecurityException e) {
            Slog.log("bluetooth", "set failed: " + e);
        }
    }

    /**
     * The ringer tile index of the current mode: 0 mute, 1 sound, 2 vibrate.
     */
    public static int getRingerIndex(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();
        for (int i = 0; i < RINGER_MODES.length; i++) {
            if (RINGER_MODES[i] == mode) {
                return i;
            }
        }
        // A mode missing from RINGER_MODES falls back to index 1, sound.
        return 1;
    }

    /**
     * The AudioManager ringer mode of a tile index; see getRingerIndex.
     */
    public static int toRingerMode(int index) {
        // index must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return RINGER_MODES[index];
    }

    /**
     * From Android 7, leaving silent mode needs do-not-disturb access; without it nothing changes.
     */
    public static void setRingerMode(Context context, int ringerMode) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
        } catch (SecurityException e) {
            Slog.log("ringer", "set failed: " + e);
        }
    }

    /**
     * The 0 to 255 setting, or -1 when the brightness is automatic. Throws when the device holds
     * no brightness setting.
     */
    public static int getScreenBrightness(Context context) throws Settings.SettingNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        // A device with no mode setting reads as manual and goes on to the level, whose read
        // throws SettingNotFoundException when absent.
        if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return -1;
        }
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
    }

    /**
     * auto switches to automatic brightness and ignores value; otherwise the mode becomes manual
     * at value. Throws when the app may not write system settings.
     */
    public static void setScreenBrightness(ContentResolver resolver, int value, boolean auto) {
        if (auto) {
            // In automatic mode the stored manual level is left as it was, for the next switch to
            // manual.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            // The mode is written before the level, so the level applies in manual mode.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }

    /**
     * The window's own brightness is only needed when the app cannot change the system setting
     * (WRITE_SETTINGS, granted by the user from Android 6); when it can, every window follows the
     * setting and the launcher's window is left alone.
     */
    public static boolean shouldSkipWindowBrightness() {
        // Null before the application is set up; false then means the window brightness is used.
        Context context = LauncherApplication.getAppContext();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // canWrite reflects the grant the user gives on the special-access screen.
            return Settings.System.canWrite(context);
        }
        // Before API 23 WRITE_SETTINGS is granted at install, so the manifest declaration decides.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_SETTINGS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // API 17 moved the setting to Settings.Global; older releases read the System key. A
        // missing value reads as off.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Writes the setting and broadcasts the change, as the system did before Android 4.2. From
     * 4.2 on only system apps may write it, and nothing changes.
     */
    public static void setAirplaneModeOn(Context context, boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
            }
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", on);
            // Sending this broadcast is a system right; a refusal throws into the catch and is
            // logged like a refused write.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Slog.log("airplane", "set failed: " + e);
        }
    }

    /**
     * The accelerometer_rotation setting: 1 when the screen rotates with the device.
     */
    public static int getAutoRotateMode(Context context) {
        // A missing setting reads as 0, fixed orientation.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static void toggleAutoRotate(Context context, int currentMode) {
        try {
            // Any mode other than 1 turns rotation on: 1 gives 0, 0 gives 1. Writing needs
            // WRITE_SETTINGS, and a refusal is logged.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                    currentMode == 1 ? 0 : 1);
        } catch (Exception e) {
            Slog.log("autorotate", "set failed: " + e);
        }
    }

    // ---- small conversions ----

    public static boolean isChineseLocale() {
        // Only language codes are compared, so every Chinese region and script counts.
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /**
     * True unless the text starts with a Latin letter A to Z; the app list files such titles under
     * "#".
     */
    public static boolean isNonLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // toUpperCase folds a to z into the range; an accented letter such as "É" lies outside A
        // to Z and counts as a non-letter.
        char c = Character.toUpperCase(text.charAt(0));
        return c < 'A' || c > 'Z';
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size
     * (at least 1 x 1) into a new ARGB_8888 bitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable without a bitmap is drawn like any other drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as a plain colour report -1 as intrinsic size; max(1, …) turns that into
        // one pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This sets the bounds of the drawable that was passed in, which keeps them after the
        // call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The saved favourite apps: ComponentName.flattenToString() entries joined by ';'. Entries
     * that are not component names are skipped; null or empty gives an empty list.
     */
    public static ArrayList<ComponentName> parseApps(String saved) {
        ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
        if (TextUtils.isEmpty(saved)) {
            return apps;
        }
        // Example: "a.b/a.b.Main; c.d/.Home" gives two names, the short ".Home" expanded against
        // its package; an entry without '/' gives null and is skipped.
        for (String entry : saved.split(";")) {
            ComponentName name = ComponentName.unflattenFromString(entry.trim());
            if (name != null) {
                apps.add(name);
            }
        }
        return apps;
    }
}
