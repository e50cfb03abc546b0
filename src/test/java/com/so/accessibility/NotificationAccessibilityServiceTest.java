package com.so.accessibility;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.preference.PreferenceManager;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessibilityServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static AccessibilityEvent notification(String pkg, Notification data) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setParcelableData(data);
        return event;
    }

    private int count(String pkg) {
        return UnreadCounts.getCount(app, UnreadCounts.SOURCE_SERVICE, pkg);
    }

    @Test
    public void onlyNewNotificationsOfTheCountedAppsCount() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_more_unread_sms_count", true)
                .putString("pref_more_unread_sms_count_string", "com.example.sms;com.example.sms.Main")
                // a box on without a chosen app counts nothing
                .putBoolean("pref_more_unread_gmail_count", true)
                .putBoolean("pref_more_unread_whatapp_notifier", true)
                .putBoolean("pref_more_unread_facebook_notifier", false).commit();
        NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);
        Notification ongoing = new Notification();
        ongoing.flags |= Notification.FLAG_ONGOING_EVENT;

        service.onAccessibilityEvent(notification("com.example.sms", new Notification()));
        // a toast comes without a Notification
        service.onAccessibilityEvent(notification("com.example.sms", null));
        service.onAccessibilityEvent(notification("com.example.sms", ongoing));
        service.onAccessibilityEvent(notification("com.whatsapp", new Notification()));
        service.onAccessibilityEvent(notification("com.facebook.katana", new Notification()));
        service.onAccessibilityEvent(notification("com.example.other", new Notification()));
        assertEquals(1, count("com.example.sms"));
        assertEquals(1, count("com.whatsapp"));
        assertEquals(0, count("com.facebook.katana"));
        assertEquals(0, count("com.example.other"));

        // a box switched off: that app's count goes at once
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_more_unread_sms_count", false).commit();
        assertEquals(0, count("com.example.sms"));
        assertEquals(1, count("com.whatsapp"));

        // stopped: the counts go, and nothing more is counted
        NotificationAccessibilityService.stop(app);
        service.onAccessibilityEvent(notification("com.whatsapp", new Notification()));
        assertEquals(0, count("com.whatsapp"));
    }
}
