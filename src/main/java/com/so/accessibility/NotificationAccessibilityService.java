package com.so.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashSet;

/**
 * Counts the notifications of the apps chosen in the settings' unread screen, while the user has
 * the service switched on in the system's accessibility settings: each new notification of a
 * counted app adds one to its count, and opening the app clears it. The launcher shows the counts
 * on the apps' icons (UnreadCounts).
 */
public class NotificationAccessibilityService extends AccessibilityService {
    /** Boxes of the settings whose app is chosen in the chooser, stored as "pkg;cls" under key + "_string". */
    private static final String[] CHOSEN_APP_KEYS = {
            "pref_more_missed_call_count", "pref_more_unread_sms_count", "pref_more_unread_gmail_count",
            "pref_more_unread_notifier_first", "pref_more_unread_notifier_second", "pref_more_unread_notifier_thired" };
    /** Boxes of the settings that count a fixed app, and that app. */
    private static final String[][] FIXED_APPS = {
            { "pref_more_unread_facebook_notifier", "com.facebook.katana" },
            { "pref_more_unread_whatapp_notifier", "com.whatsapp" } };

    /** The connected service, or null once it is stopped. */
    private static NotificationAccessibilityService sRunning;
    private final CountedAppsListener countedAppsListener = new CountedAppsListener(this);

    /** The system creates the service once the user has switched it on. */
    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = this;
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(countedAppsListener);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (sRunning != this || event.getPackageName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        if (!getCountedPackages(this).contains(packageName)) {
            return;
        }
        int count = UnreadCounts.getCount(this, UnreadCounts.SOURCE_SERVICE, packageName);
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            if (isCounted(event.getParcelableData())) {
                UnreadCounts.setCount(this, UnreadCounts.SOURCE_SERVICE, packageName, count + 1);
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && count > 0) {
            // the app is open: the user sees what it had to tell
            UnreadCounts.setCount(this, UnreadCounts.SOURCE_SERVICE, packageName, 0);
        }
    }

    /**
     * Toasts come without a Notification; ongoing notifications (music, downloads, running
     * services) tell of nothing new.
     */
    static boolean isCounted(Parcelable data) {
        if (!(data instanceof Notification)) {
            return false;
        }
        return (((Notification) data).flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE)) == 0;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(countedAppsListener);
        if (sRunning == this) {
            sRunning = null;
        }
        super.onDestroy();
    }

    /** The packages whose notifications are counted, as the unread settings choose them. */
    public static HashSet getCountedPackages(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        HashSet packages = new HashSet();
        for (int i = 0; i < CHOSEN_APP_KEYS.length; i++) {
            String app = prefs.getString(CHOSEN_APP_KEYS[i] + "_string", null);
            if (prefs.getBoolean(CHOSEN_APP_KEYS[i], false) && !TextUtils.isEmpty(app)) {
                packages.add(app.split(";")[0]);
            }
        }
        for (int i = 0; i < FIXED_APPS.length; i++) {
            if (prefs.getBoolean(FIXED_APPS[i][0], false)) {
                packages.add(FIXED_APPS[i][1]);
            }
        }
        return packages;
    }

    /** Stops counting: the running service switches itself off, and its counts are dropped. */
    public static void stop(Context context) {
        NotificationAccessibilityService service = sRunning;
        sRunning = null;
        UnreadCounts.clear(context, UnreadCounts.SOURCE_SERVICE);
        if (service != null && Build.VERSION.SDK_INT >= 24) {
            service.disableSelf();
        }
    }
}
