/*
 * A content provider that offers exactly one file, the debug log, to apps that have been granted
 * access to its uri. Whatever uri is asked for, openFile opens the log read only, and query
 * reports the log's name and size, which receiving apps read to label the attachment. getType
 * always gives plain text. Every write operation throws.
 */
package com.sytenia.launchers6.debug;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the debug log to the mail app that the debug log mail goes to (read only, by the grant
 * the mail intent carries).
 */
public final class DebugLogProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri and mode are ignored: the log file is always what opens, read only. When the
        // file does not exist, open throws FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(DebugLog.getLogFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "text/plain";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = DebugLog.getLogFile(getContext());
        // DISPLAY_NAME and SIZE are the columns a receiving app queries to name and size a shared
        // file.
        MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        // length gives 0 for a missing file, so the row is still returned before any log exists.
        // The projection and selection are ignored.
        cursor.addRow(new Object[] { file.getName(), file.length() });
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The log is only ever read through this provider; DebugLog writes it directly.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
