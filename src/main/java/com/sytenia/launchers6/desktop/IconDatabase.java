/*
 * Keeps the labels and icons a user set for app components. Labels sit in a SQLite table keyed by
 * package and class name. Icons are PNG files named from the same pair, in an icons folder under
 * the app's files and in a folder on external storage. getInstance creates the helper and records
 * the internal icon folder in a static field. The static icon methods read that field, so internal
 * icons can be read or saved only after getInstance has run. The backup folder is found afresh on
 * every call.
 */
package com.sytenia.launchers6.desktop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The labels and icons a user gave app components, keyed by package and class. Labels live in a
 * database; each icon is a PNG in the app's files and a backup copy on external storage, which the
 * icon cache reads when the first is missing.
 */
public final class IconDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "labels";
    private static IconDatabase sInstance;
    /**
     * Set only in getInstance; null until then, which makes getIconBitmap return null and saveIcon
     * do nothing.
     */
    private static File sIconDir;
    private final Context mContext;

    private IconDatabase(Context context) {
        super(context, "icons.db", null, 1);
        mContext = context;
    }

    /** One instance per application object (a host that makes a new one gets a new instance). */
    public static synchronized IconDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new IconDatabase(app);
            // Set together with the instance, so the folder always belongs to the current
            // application object.
            sIconDir = new File(app.getFilesDir(), "icons");
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows one label per component, which saveTitle's replace
        // relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (packageName TEXT NOT NULL, className TEXT NOT NULL,"
                + " title TEXT, PRIMARY KEY (packageName, className))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Null when the user gave the component no label. */
    public final String getLabel(String pkg, String cls) {
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"title"},
                "packageName=? AND className=?", new String[] {pkg, cls}, null, null, null);
        try {
            // Also null when a row exists but its title was stored as null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** True when the title was stored as the user's label for the component. */
    public final boolean saveTitle(String pkg, String cls, String title) {
        ContentValues values = new ContentValues();
        values.put("packageName", pkg);
        values.put("className", cls);
        values.put("title", title);
        // CONFLICT_REPLACE overwrites an earlier label of the same component instead of failing.
        // -1 means the write failed.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Removes the user's icon and its backup; the label stays. */
    public final void deleteIcon(String pkg, String cls) {
        new File(sIconDir, fileName(pkg, cls)).delete();
        new File(backupDir(), fileName(pkg, cls)).delete();
    }

    public static Bitmap getIconBitmap(String pkg, String cls) {
        // Null when getInstance has not run, the file is missing, or it cannot be decoded.
        return sIconDir == null ? null : readBitmap(new File(sIconDir, fileName(pkg, cls)));
    }

    public static Bitmap getBackupIconBitmap(String pkg, String cls) {
        return readBitmap(new File(backupDir(), fileName(pkg, cls)));
    }

    /** Writes the icon and its backup; nothing is written before getInstance has run. */
    public static void saveIcon(Bitmap icon, String pkg, String cls) {
        if (sIconDir == null || icon == null) {
            return;
        }
        writeBitmap(icon, new File(sIconDir, fileName(pkg, cls)));
        // The backup copy is written after the internal one whether or not that write succeeded.
        writeBitmap(icon, new File(backupDir(), fileName(pkg, cls)));
    }

    private static File backupDir() {
        // A path under the shared external storage root, rebuilt on every call.
        return new File(Environment.getExternalStorageDirectory(), "SOLauncher/.icons");
    }

    // '@' occurs in no package or class name, so no two components share a file.
    private static String fileName(String pkg, String cls) {
        return pkg + "@" + cls + ".png";
    }

    private static Bitmap readBitmap(File file) {
        // A missing file gives null without an exception.
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // decodeStream gives null for data that is not an image, and that null is returned as
            // is.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void writeBitmap(Bitmap icon, File file) {
        // Creates the icons folder on the first save; an earlier write would fail without it.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // the other copy may still be written
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
