/*
 * A queue of shortcut installs kept as a string set of JSON texts in one SharedPreferences file.
 * add, takeAll and removePackages all read, change and write the whole set while holding one
 * static lock, so concurrent calls in this process do not lose each other's changes. takeAll
 * parses and empties the queue. removePackages drops entries whose launch intent targets given
 * packages, found through getPackageName, which parses the intent URI stored under KEY_INTENT.
 */
package com.sytenia.launchers6.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The shortcuts that other apps asked to install and that wait for the desktop, kept in the
 * launcher's preferences ("com.sytenia.launchers6.prefs") as one JSON entry each.
 */
public final class PackageInstallQueue {
    public static final String PREFS_NAME = "com.sytenia.launchers6.prefs";
    static final String KEY_QUEUE = "apps_to_install";
    public static final String KEY_INTENT = "intent.launch";
    public static final String KEY_NAME = "name";
    public static final String KEY_ICON = "icon";
    public static final String KEY_ICON_PACKAGE = "iconResource.package";
    public static final String KEY_ICON_RESOURCE = "iconResource.name";
    public static final String KEY_DUPLICATE = "duplicate";

    /**
     * The lock is static because getInstance returns a new object on every call, and all of them
     * share the same preferences file.
     */
    private static final Object sLock = new Object();
    private final SharedPreferences mPrefs;

    private PackageInstallQueue(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static PackageInstallQueue getInstance(Context context) {
        return new PackageInstallQueue(context.getSharedPreferences(PREFS_NAME, 0));
    }

    public void add(JSONObject entry) {
        synchronized (sLock) {
            // Copied into a new set, because the set that getStringSet returns must not be
            // modified. A text already queued is stored only once.
            Set entries = new HashSet(mPrefs.getStringSet(KEY_QUEUE, new HashSet()));
            entries.add(entry.toString());
            mPrefs.edit().putStringSet(KEY_QUEUE, entries).commit();
        }
    }

    /** Every queued entry, leaving the queue empty. */
    public ArrayList takeAll() {
        synchronized (sLock) {
            // The null default tells "never queued" apart from an empty set.
            Set entries = mPrefs.getStringSet(KEY_QUEUE, null);
            ArrayList result = new ArrayList();
            if (entries == null) {
                return result;
            }
            for (Iterator it = entries.iterator(); it.hasNext();) {
                try {
                    result.add(new JSONObject((String) it.next()));
                } catch (JSONException e) {
                    Log.d("PackageInstallQueue", "Exception reading shortcut to add: " + e);
                }
            }
            // Removed while still holding the lock, so an add made during this call cannot slip in
            // between the read and the removal.
            mPrefs.edit().remove(KEY_QUEUE).commit();
            return result;
        }
    }

    /** Drops the entries that would launch an app of the package. */
    public void removePackage(String packageName) {
        ArrayList packages = new ArrayList();
        packages.add(packageName);
        removePackages(mPrefs, packages);
    }

    public static void removePackages(SharedPreferences prefs, Collection packageNames) {
        synchronized (sLock) {
            Set entries = prefs.getStringSet(KEY_QUEUE, null);
            if (entries == null) {
                return;
            }
            Set kept = new HashSet();
            for (Iterator it = entries.iterator(); it.hasNext();) {
                String entry = (String) it.next();
                // An entry whose package cannot be read (null) is kept unless packageNames
                // contains null.
                if (!packageNames.contains(getPackageName(entry))) {
                    kept.add(entry);
                }
            }
            // Written even when nothing was dropped.
            prefs.edit().putStringSet(KEY_QUEUE, kept).commit();
        }
    }

    private static String getPackageName(String entry) {
        try {
            Intent intent = Intent.parseUri(new JSONObject(entry).getString(KEY_INTENT), 0);
            ComponentName component = intent.getComponent();
            // An explicit component's package is preferred; otherwise the intent's package, which
            // may be null.
            return component != null ? component.getPackageName() : intent.getPackage();
        } catch (JSONException e) {
            return null;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
