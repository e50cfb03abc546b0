package com.so.accessibility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The unread count of each counted app (by package), kept per source: the notification service
 * of this app, and the external notifier plug-in. Every change tells the launcher through
 * ACTION_UNREAD_UPDATE_APP, which shows the counts on the apps' icons.
 */
public final class UnreadCounts {
    public static final String ACTION_UNREAD_UPDATE_APP = "com.sytenia.launchers6.ACTION_UNREAD_UPDATE_APP";
    public static final String SOURCE_SERVICE = "unread_counts_service";
    public static final String SOURCE_PLUGIN = "unread_counts_plugin";

    private static SharedPreferences prefs(Context context, String source) {
        return context.getSharedPreferences(source, Context.MODE_PRIVATE);
    }

    public static int getCount(Context context, String source, String packageName) {
        return prefs(context, source).getInt(packageName, 0);
    }

    /** A count of zero removes the app's entry. */
    public static void setCount(Context context, String source, String packageName, int count) {
        SharedPreferences.Editor editor = prefs(context, source).edit();
        if (count > 0) {
            editor.putInt(packageName, count);
        } else {
            editor.remove(packageName);
        }
        editor.commit();
        notifyLauncher(context);
    }

    /** Drops all counts of the source. */
    public static void clear(Context context, String source) {
        prefs(context, source).edit().clear().commit();
        notifyLauncher(context);
    }

    /** Drops the counts of the source's apps that are not in packages any more. */
    public static void retain(Context context, String source, Set packages) {
        SharedPreferences prefs = prefs(context, source);
        SharedPreferences.Editor editor = prefs.edit();
        boolean changed = false;
        for (Iterator it = prefs.getAll().keySet().iterator(); it.hasNext();) {
            String packageName = (String) it.next();
            if (!packages.contains(packageName)) {
                editor.remove(packageName);
                changed = true;
            }
        }
        if (changed) {
            editor.commit();
            notifyLauncher(context);
        }
    }

    /** Package name to count, the two sources added up. */
    public static HashMap getCounts(Context context) {
        HashMap counts = new HashMap();
        add(counts, prefs(context, SOURCE_SERVICE).getAll());
        add(counts, prefs(context, SOURCE_PLUGIN).getAll());
        return counts;
    }

    private static void add(HashMap counts, Map source) {
        for (Iterator it = source.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!(entry.getValue() instanceof Integer)) {
                continue;
            }
            Integer old = (Integer) counts.get(entry.getKey());
            counts.put(entry.getKey(), (old == null ? 0 : old) + (Integer) entry.getValue());
        }
    }

    static void notifyLauncher(Context context) {
        context.sendBroadcast(new Intent(ACTION_UNREAD_UPDATE_APP).setPackage(context.getPackageName()));
    }
}
