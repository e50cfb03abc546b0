/*
 * read, update and download share the folder from getDir. update and download each write a whole
 * file only after the data has arrived, and update records a list's version only after the write
 * succeeds. The service classes call these helpers and pass the file name and preference key for
 * each list.
 */
package com.sytenia.launchers6.theme.store.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.BitmapHelper;
import com.sytenia.launchers6.util.HttpFetcher;
import com.sytenia.launchers6.util.IconCacheUtil;
import com.sytenia.launchers6.util.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The store's lists and images as downloaded from the content server (the address in
 * GestureSettings.getContentServer), kept under the launcher's storage folder. The version of a
 * list that has one is kept in the "store_config" preferences.
 */
final class ConfigCache {
    private static final String PREFS = "store_config";

    static String getDir() {
        // The trailing slash lets callers append a file name or subfolder directly, as getIconPath
        // does with "picks/".
        return IconCacheUtil.getStorageDir() + "/.store/";
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The cached copy of a list; throws when it has never been downloaded.
     */
    static String read(String name) throws IOException {
        File file = new File(getDir() + name);
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            // The whole file is read into one array sized by its length.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return new String(data, "UTF-8");
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Downloads the list at path on the content server. It replaces the cached copy when its
     * "version" is above the one stored under versionKey, or always when versionKey is null;
     * returns true when it did.
     */
    static boolean update(Context context, String path, String name, String versionKey) throws IOException, JSONException {
        String body = HttpFetcher.fetchContent(GestureSettings.getContentServer(context) + path, new Bundle());
        // optInt gives 0 when "version" is absent, and a versioned list then never replaces the
        // cache. With a stored 3, a server version of 3 returns false, while 4 writes the file and
        // stores 4.
        int version = new JSONObject(body).optInt("version");
        SharedPreferences prefs = prefs(context);
        if (versionKey != null && version <= prefs.getInt(versionKey, 0)) {
            return false;
        }
        File file = new File(getDir() + name);
        // Creates the folder on the first write.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            IoUtils.closeQuietly(out);
        }
        // Stored only after the write; a write that throws leaves the old version, so the next
        // update tries again.
        if (versionKey != null) {
            prefs.edit().putInt(versionKey, version).commit();
        }
        return true;
    }

    /**
     * Downloads the image at url into the file at path and decodes it at most maxWidth x maxHeight
     * (0 for full size). A download that does not decode is deleted; null then, or on any failure.
     */
    static Bitmap download(String url, String path, int maxWidth, int maxHeight) {
        File file = new File(path);
        // The download goes to a .part file first, so path only ever holds an image that decoded.
        File part = new File(path + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            part.delete();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        // maxHeight is used only with a positive maxWidth.
        Bitmap bitmap = maxWidth > 0 ? BitmapHelper.decodeFile(part.getPath(), maxWidth, maxHeight)
                : BitmapHelper.decodeFile(part.getPath());
        // When the rename fails, the decoded bitmap is still returned, just not kept on disk.
        if (bitmap == null || !part.renameTo(file)) {
            part.delete();
        }
        return bitmap;
    }
}
