/*
 * Turns launcher gestures and stored shortcut settings into actions: opening the notification
 * shade, starting activities, toggling recents or launcher mode, and opening search.
 * performGestureAction first maps a gesture code to an action code, a preference key and a
 * shortcut URI, and keeps the key and URI in static fields. A second switch then dispatches on the
 * action code to the helper methods below. Several helpers reach status bar and SystemUI APIs that
 * are not public through reflection, and they log or swallow failures rather than throw. Because
 * prefKey and intentUri are static, a call reads whatever the last mapped gesture left there.
 */
package com.sytenia.launchers6.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import com.sytenia.launchers6.ContentType;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.Workspace;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.so.searchwidget.GoogleSearchWidgetProvider;

import java.lang.reflect.Method;

public final class ComponentLauncher {
    /**
     * Preference key that holds the "package;class" string for the last mapped gesture. Action 6
     * reads it when no component is passed in.
     */
    private static String prefKey = null;
    /**
     * Shortcut URI for the last mapped gesture, or the caller's URI for gesture 9. Action 7 parses
     * it into an intent.
     */
    private static String intentUri = null;
    /** The expansion last posted by expandNotificationPanelDelayed, which the next call cancels. */
    private static Runnable pendingExpansion = null;

    /**
     * Lets the gesture's saved settings choose the action. It passes action 0 with no component or
     * URI, so gesture 9, which keeps the passed action, ends in action 0 here and does nothing.
     */
    public static void performGesture(int gesture, Context context, Launcher launcher, Workspace workspace) {
        performGestureAction(gesture, context, launcher, workspace, 0, null, null);
    }

    // Resolves the action configured for the gesture, then runs it.
    public static void performGestureAction(int gesture, Context context, Launcher launcher, Workspace workspace, int action, String component, String intentUri) {
        // Gesture codes 3 to 13 read their configured action from GestureSettings and record the
        // matching preference key and shortcut URI. Any other code becomes action 0, which the
        // second switch ignores.
        switch (gesture) {
            case 3:
                action = GestureSettings.swipeUpAction(context);
                prefKey = "pref_guesture_swipe_up_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_swipe_up");
                break;
            case 4:
                action = GestureSettings.swipeDownAction(context);
                prefKey = "pref_guesture_swipe_down_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_swipe_down");
                break;
            case 5:
                action = GestureSettings.pinchInAction(context);
                prefKey = "pref_guesture_pinch_in_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_pinch_in");
                break;
            case 6:
                action = GestureSettings.pinchOutAction(context);
                prefKey = "pref_guesture_pinch_out_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_pinch_out");
                break;
            case 7:
                // When desktop gestures are blocked, a double tap ignores its setting and toggles
                // the overview (action 13). In that case prefKey and intentUri keep the values
                // from the previous call.
                if (!GestureSettings.isDesktopGestureBlocked(context)) {
                    action = GestureSettings.desktopDoubleTapAction(context);
                    prefKey = "pref_guesture_desktop_double_tap_string";
                    ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_desktop_double_tap");
                    break;
                }
                action = 13;
                break;
            case 8:
                action = GestureSettings.longPressMenuAction(context);
                prefKey = "pref_guesture_long_press_menu_button_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_long_press_menu_button");
                break;
            // Gesture 9 keeps the caller's action and URI instead of reading settings, and leaves
            // prefKey untouched.
            case 9:
                ComponentLauncher.intentUri = intentUri;
                break;
            case 10:
                action = GestureSettings.twoFingersUpAction(context);
                prefKey = "pref_guesture_two_fingers_up_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_two_fingers_up");
                break;
            case 11:
                action = GestureSettings.twoFingersDownAction(context);
                prefKey = "pref_guesture_two_fingers_down_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_two_fingers_down");
                break;
            case 12:
                action = GestureSettings.twoFingersRotateCcwAction(context);
                prefKey = "pref_guesture_two_fingers_rotate_ccw_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_two_fingers_rotate_ccw");
                break;
            case 13:
                action = GestureSettings.twoFingersRotateCwAction(context);
                prefKey = "pref_guesture_two_fingers_rotate_cw_string";
                ComponentLauncher.intentUri = GestureSettings.getShortcutUri(context, "pref_guesture_two_fingers_rotate_cw");
                break;
            default:
                action = 0;
                break;
        }
        // The second switch runs the action.
        switch (action) {
            case 1:
                expandNotificationPanel(launcher);
                break;
            case 2:
                startComponent(context, "com.android.settings", "com.android.settings.Settings");
                break;
            case 3:
                context.startActivity(new Intent(context, LauncherSetting.class));
                break;
            case 4:
                launcher.showAllApps(true, ContentType.Applications, true);
                break;
            case 5:
                workspace.setSearchVisible(true);
                break;
            case 6:
                // Action 6 starts a chosen activity. An explicit component argument wins;
                // otherwise the string saved under prefKey is used.
                try {
                    String componentName = component;
                    if (componentName == null) {
                        // prefKey was set by the first switch. For example, gesture 3 reads
                        // "pref_guesture_swipe_up_string".
                        componentName = GestureSettings.getPref(context, prefKey);
                    }
                    Intent intent = new Intent();
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Stored as "package;class", for example "com.example;com.example.Main" gives
                    // ["com.example", "com.example.Main"]. A null string, a string without ';' or
                    // an activity that is not found throws, and the catch below logs it.
                    String[] values = splitComponentName(componentName);
                    intent.setComponent(new ComponentName(values[0], values[1]));
                    intent.setAction("android.intent.action.MAIN");
                    context.startActivity(intent);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 7:
                try {
                    // Flags 0 means the URI is read in the standard intent URI form. A malformed
                    // URI throws, and the catch only logs it, so nothing starts.
                    context.startActivity(Intent.parseUri(ComponentLauncher.intentUri, 0));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 8:
                workspace.setEditMode(true);
                break;
            case 9:
                toggleRecentApps(launcher);
                break;
            case 10:
                toggleLauncherMode(launcher);
                break;
            case 11:
                launchGoogleSearchWidget(launcher);
                break;
            case 12:
                launchGoogleSearch(launcher);
                break;
            // This action is also reached from gesture 7 when desktop gestures are blocked.
            case 13:
                launcher.toggleOverview();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the voice search intent from the provider and does nothing if the provider returns
     * null. If starting it fails, a generic web search intent is tried next.
     */
    public static void launchGoogleSearch(Activity activity) {
        Intent searchIntent = GoogleSearchWidgetProvider.getVoiceSearchIntent(activity);
        if (searchIntent != null) {
            try {
                activity.startActivity(searchIntent);
            } catch (Exception e) {
                try {
                    // The fallback names no component, so any app that handles the web search
                    // action can answer it.
                    searchIntent = new Intent("android.speech.action.WEB_SEARCH");
                    searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(searchIntent);
                } catch (Exception e2) {
                    // Both attempts failed, so the user gets only a short toast.
                    Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Does nothing when the provider returns null. A failure in startActivity is not caught here
     * and reaches the caller.
     */
    public static void launchGoogleSearchWidget(Activity activity) {
        Intent widgetIntent = GoogleSearchWidgetProvider.getGlobalSearchIntent(activity);
        if (widgetIntent != null) {
            activity.startActivity(widgetIntent);
        }
    }

    /**
     * Expands the notification shade by reflection. On SDK 16 and later it first tries
     * expandNotificationsPanel and falls back to the older expand method. Below SDK 16 it leaves
     * fullscreen first and then calls expand.
     */
    public static void expandNotificationPanel(Launcher launcher) {
        Object statusBarService = launcher.getSystemService("statusbar");
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // prepareStatusBar runs before the reflective call, so it has already run even
                // when that call fails and the fallback is used.
                launcher.prepareStatusBar();
                Class.forName("android.app.StatusBarManager").getDeclaredMethod("expandNotificationsPanel").invoke(statusBarService);
            } catch (Exception e) {
                Class statusbarManager;
                try {
                    statusbarManager = Class.forName("android.app.StatusBarManager");
                    if (statusBarService != null) {
                        // The expand path sets pendingFlags to 1008 before expanding, the same
                        // value StatusBarExpander uses.
                        launcher.pendingFlags = 1008;
                        statusbarManager.getDeclaredMethod("expand").invoke(statusBarService);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                Class statusbarManager = Class.forName("android.app.StatusBarManager");
                if (statusBarService != null) {
                    // Fullscreen is turned off first. setFullscreen writes pendingFlags 1792,
                    // which the next line replaces with 1008.
                    setFullscreen(launcher, false);
                    launcher.pendingFlags = 1008;
                    statusbarManager.getDeclaredMethod("expand").invoke(statusBarService);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every path, even when each reflective call failed.
        launcher.onStatusBarExpanded();
    }

    /**
     * Cancels any expansion still queued from an earlier call, then posts a new StatusBarExpander
     * on the decor view's handler. The delay is 300 ms in launcher mode and 0 otherwise, so rapid
     * calls lead to a single expansion.
     */
    public static void expandNotificationPanelDelayed(Launcher launcher) {
        Runnable task = new StatusBarExpander(launcher);
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(pendingExpansion);
        pendingExpansion = task;
        launcher.getWindow().getDecorView().getHandler().postDelayed(task, GestureSettings.isLauncherMode(launcher) ? 300 : 0);
    }

    /**
     * The context must be a Launcher. The window gets both FLAG_FULLSCREEN and
     * FLAG_LAYOUT_NO_LIMITS, or neither.
     */
    public static void setFullscreen(Context context, boolean enabled) {
        // Both branches set pendingFlags before changing the window: 1796 when enabling, 1792 when
        // disabling.
        if (enabled) {
            ((Launcher) context).pendingFlags = 1796;
            // The attributes are read, changed, and written back with setAttributes so that the
            // window applies the new flag.
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(lp);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            ((Launcher) context).pendingFlags = 1792;
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // only the fullscreen bit is cleared
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(lp);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Starts pkg/component as a MAIN activity in a new task. Any failure, such as a missing
     * activity, is swallowed, and the call then does nothing.
     */
    public static void startComponent(Context ctx, String pkg, String component) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(pkg, component));
            intent.setAction("android.intent.action.MAIN");
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the strings "0" to "12" to their int values and returns -1 for anything else. A null
     * value throws NullPointerException.
     */
    public static int parseGestureCode(String value) {
        if (value.equals("0")) {
            return 0;
        }
        if (value.equals("1")) {
            return 1;
        }
        if (value.equals("8")) {
            return 8;
        }
        if (value.equals("2")) {
            return 2;
        }
        if (value.equals("3")) {
            return 3;
        }
        if (value.equals("4")) {
            return 4;
        }
        if (value.equals("5")) {
            return 5;
        }
        if (value.equals("6")) {
            return 6;
        }
        if (value.equals("7")) {
            return 7;
        }
        if (value.equals("9")) {
            return 9;
        }
        if (value.equals("10")) {
            return 10;
        }
        if (value.equals("11")) {
            return 11;
        }
        if (value.equals("12")) {
            return 12;
        }
        return -1;
    }

    /**
     * Splits on ';'. For example, "a.b;a.b.C" gives ["a.b", "a.b.C"]. A null input returns null.
     */
    public static String[] splitComponentName(String compName) {
        if (compName == null) {
            return null;
        }
        return compName.split(";");
    }

    /**
     * Splits on "::". For example, "x::y::z" gives three entries. A null input returns null, and
     * String.split drops any trailing empty entries.
     */
    public static String[] splitEntries(String packed) {
        if (packed == null) {
            return null;
        }
        return packed.split("::");
    }

    /**
     * Reads the status_bar_height dimension id from the internal R$dimen class through reflection
     * and converts it to pixels. Any failure is logged, and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id. Its value is turned into a string and parsed back to
            // an int before the pixel size is looked up.
            result = context.getResources().getDimensionPixelSize(Integer.parseInt(clazz.getField("status_bar_height").get(object).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On SDK 17 and above, starts the SystemUI recents activity directly. Where that activity is
     * missing (current Android has none), and on older versions, toggleRecentApps is called on the
     * statusbar binder service through reflection, and any failure is only logged.
     */
    public static void toggleRecentApps(Activity context) {
        if (Build.VERSION.SDK_INT >= 17) {
            Intent recentsIntent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the recents screen itself out of the
            // recents list.
            recentsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            recentsIntent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
            try {
                context.startActivity(recentsIntent);
                // Success ends the method here. Only a failure falls through to the binder route
                // below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<Object> serviceManagerClass = (Class<Object>) Class.forName("android.os.ServiceManager");
            // getService is static, so the receiver argument is ignored. The call returns the raw
            // binder registered as "statusbar".
            IBinder serviceBinder = (IBinder) serviceManagerClass.getMethod("getService", String.class).invoke(serviceManagerClass, "statusbar");
            // The binder's interface descriptor names the AIDL interface, which is then loaded as
            // a class under that name.
            Class<?> statusbarClass = Class.forName(serviceBinder.getInterfaceDescriptor());
            // The first public member class is used as the stub. Its static asInterface method
            // turns the binder into a callable proxy.
            Class<?> statusbarStubClass = statusbarClass.getClasses()[0];
            Method asInterface = statusbarStubClass.getMethod("asInterface", IBinder.class);
            Object statusbarService = asInterface.invoke(null, serviceBinder);
            Method toggleRecentApps = statusbarClass.getMethod("toggleRecentApps");
            toggleRecentApps.setAccessible(true);
            toggleRecentApps.invoke(statusbarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved mode, applies the opposite mode to the launcher, then saves it. Calling this
     * twice restores the original mode.
     */
    public static void toggleLauncherMode(Launcher target) {
        boolean launcherMode = GestureSettings.isLauncherMode(target);
        target.setLauncherMode(!launcherMode);
        GestureSettings.saveLauncherMode(target, !launcherMode);
    }

    /**
     * Opens the system Settings screen by its intent action, whereas action 2 names the Settings
     * component directly.
     */
    public static void openSettings(Launcher launcher) {
        launcher.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
