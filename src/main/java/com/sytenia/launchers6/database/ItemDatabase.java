/*
 * Stores the drawer's custom app order in a SQLite table, one row per app holding an id, title,
 * flattened component name and position. One shared helper per application object is reached
 * through getInstance, which replaces the helper whenever the application context differs from the
 * one it holds. getAllRecords reads rows back sorted by position. addRecord and insertRecord
 * create rows, and updateRecord rewrites a row found by its id. All three writers build their
 * columns with the same values helper.
 */
package com.sytenia.launchers6.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom order of the drawer's apps, as the order editor saves it: one record per app.
 */
public final class ItemDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "items";
    /**
     * Swapped out by getInstance when the application context changes; guarded by the class lock
     * through synchronized.
     */
    private static ItemDatabase sInstance;
    /**
     * The application context the helper was built with; getInstance compares it by identity to
     * decide whether to rebuild.
     */
    private final Context mContext;

    private ItemDatabase(Context context) {
        super(context, "item_order.db", null, 1);
        mContext = context;
    }

    /** One instance per application object (a host that makes a new one gets a new instance). */
    public static synchronized ItemDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A helper bound to an older application object is dropped, so the database is never
        // opened through a stale context.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ItemDatabase(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps new ids above every id the table has ever held, so an id freed by a
        // deleted row is not handed out again by addRecord.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " componentName TEXT NOT NULL, position INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every record, in the order of their positions. */
    public List getAllRecords() {
        ArrayList records = new ArrayList();
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"_id", "title", "componentName", "position"},
                null, null, null, null, "position, _id");
        try {
            while (c.moveToNext()) {
                ItemRecord rec = new ItemRecord();
                rec.id = c.getInt(0);
                rec.title = c.getString(1);
                rec.componentName = c.getString(2);
                rec.position = c.getInt(3);
                records.add(rec);
            }
        } finally {
            c.close();
        }
        return records;
    }

    /** Adds the record under a new id, which the record then holds. */
    public void addRecord(ItemRecord rec) {
        long id = getWritableDatabase().insert(TABLE, null, values(rec));
        // insert gives -1 when the row could not be added, and then the record keeps whatever id
        // it had.
        if (id != -1) {
            rec.id = (int) id;
        }
    }

    /** Adds the record under the given id; returns the id, or -1 if it could not be added. */
    public long insertRecord(ItemRecord rec, long id) {
        ContentValues values = values(rec);
        // With an explicit _id, an id already in the table breaks the primary key, and insert then
        // returns -1 instead of the id.
        values.put("_id", id);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /** Writes the record's title and position to its row. */
    public void updateRecord(ItemRecord rec) {
        // The row is matched only by rec.id; componentName is written along with title and
        // position, so every column but _id takes the record's values. A record never added keeps
        // id 0 and matches no row unless one was inserted under 0.
        getWritableDatabase().update(TABLE, values(rec), "_id=?", new String[] {String.valueOf(rec.id)});
    }

    /**
     * Shared by all three writers; _id is left out here so that insert picks it, and insertRecord
     * adds it itself.
     */
    private static ContentValues values(ItemRecord rec) {
        ContentValues values = new ContentValues();
        values.put("title", rec.title);
        values.put("componentName", rec.componentName);
        values.put("position", rec.position);
        return values;
    }
}
