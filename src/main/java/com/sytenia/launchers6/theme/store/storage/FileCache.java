/*
 * Maps the wallpaper store onto directories under cacheDir and moves pictures in and out of it.
 * Every copy goes through copyWallpaper, which streams a file, a content uri or a web address from
 * openStream into a ".part" file and renames it into place; saveBitmap uses the same rename for
 * encoded PNGs. Server files are named by toLocalPath, so the list fetched by WpaperConfigService
 * and read by parseWallpapers, and each thumbnail, land on fixed paths. Decoding and scaling are
 * bounded by ScreenInfo.heightPixels. cacheDir is shared static state that initCache resets.
 */
package com.sytenia.launchers6.theme.store.storage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.Pair;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.theme.store.model.WallpaperItem;
import com.sytenia.launchers6.util.IconCacheUtil;
import com.sytenia.launchers6.util.IoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallpaper store under cacheDir: "png/" holds the local wallpapers as &lt;name&gt;.png (what the
 * local tab lists, the pager shows and set uses), "jpg/" the picture each was made from as
 * &lt;name&gt;.jpg, "Cache/" a theme's wallpaper taken out of its package or a picked picture before
 * they are imported, and "online/" what was fetched from the content server (the wallpaper list,
 * thumbnails, full pictures), each under a name made from its address.
 */
public final class FileCache {
    private static final String PNG = "png/";
    private static final String JPG = "jpg/";
    private static final String CACHE = "Cache/";
    private static final String ONLINE = "online/";
    private static final String LIST_PATH = "/wallpaper/wallpaper_list.json";

    /**
     * Public and mutable: every path is built from it at call time, so a change made through
     * initCache moves all later reads and writes.
     */
    public static String cacheDir = IconCacheUtil.getStorageDir() + "/wallpaper/";

    public static void initCache() {
        cacheDir = IconCacheUtil.getStorageDir() + "/wallpaper/";
        // mkdirs leaves existing directories alone; copyWallpaper and saveBitmap also create their
        // parent directories, so writing works before this runs.
        for (String dir : new String[] {PNG, JPG, CACHE, ONLINE}) {
            new File(cacheDir + dir).mkdirs();
        }
    }

    /**
     * The paths of the local wallpapers (.png), by name.
     */
    public static List<String> listWallpapers() {
        List<String> paths = new ArrayList<String>();
        // listFiles gives null when png/ is missing or unreadable, and the list is then empty.
        File[] files = new File(cacheDir + PNG).listFiles();
        if (files != null) {
            // File compares by path, and all share png/, so the order is by file name: a.png comes
            // before b.png.
            Arrays.sort(files);
            for (File file : files) {
                // Only .png counts, so a leftover "sea.png.part" from saveBitmap is not listed.
                if (file.getName().endsWith(".png")) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    public static boolean fileExists(String path) {
        // A null path or a directory gives false.
        return path != null && new File(path).isFile();
    }

    public static void deleteJpg(String fileName) {
        // fileName is used as given, extension included; a failed delete is ignored.
        new File(cacheDir + JPG + fileName).delete();
    }

    public static void deletePng(String fileName) {
        new File(cacheDir + PNG + fileName).delete();
    }

    /**
     * Whether the store holds the picture of this name ("/sea.jpg" or "sea.jpg": "sea"): in jpg/
     * or, for isPngName, in png/.
     */
    public static boolean isJpgName(String name) {
        // baseName strips directories and the last extension, so "/a/sea.png" checks jpg/sea.jpg
        // as well.
        return new File(cacheDir + JPG + baseName(name) + ".jpg").isFile();
    }

    public static boolean isPngName(String name) {
        return new File(cacheDir + PNG + baseName(name) + ".png").isFile();
    }

    /**
     * Keeps the picture at uri in jpg/ under the base of name. thumb (a theme's wallpaper, as
     * importWallpaper's isThumbnail) does not change where it goes: both kinds are one store.
     */
    public static void copyToCache(Context context, Uri uri, String name, boolean thumb) {
        // The bytes are kept under .jpg whatever format the source has; nothing is decoded here.
        copyWallpaper(context, uri.toString(), cacheDir + JPG + baseName(name) + ".jpg");
    }

    /**
     * Saves bitmap as png/&lt;base of name&gt;.png, the local wallpaper; thumb as in copyToCache.
     */
    public static void saveBitmap(Bitmap bitmap, String name, boolean thumb) {
        if (bitmap == null) {
            return;
        }
        String path = cacheDir + PNG + baseName(name) + ".png";
        // Encoding into path.part and renaming keeps a half-written PNG off the name
        // listWallpapers shows.
        File part = new File(path + ".part");
        OutputStream out = null;
        try {
            part.getParentFile().mkdirs();
            out = new FileOutputStream(part);
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("FileCache", "not saved: " + path, e);
        } finally {
            IoUtils.closeQuietly(out);
        }
        // When the rename fails the part file is removed so it does not pile up.
        if (!part.renameTo(new File(path))) {
            part.delete();
        }
    }

    /**
     * Decodes the picture at path, halved while it stays at least as high as the screen (a
     * wallpaper is shown at the screen's height); null when it does not decode.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size into outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        // Doubling stops before the sampled height drops under the screen: a 4000 high picture on
        // a 1920 screen gets inSampleSize 2 (4000/2 = 2000 passes, 4000/4 = 1000 does not), so it
        // decodes 2000 high. With heightPixels 0, or bounds that could not be read, no sampling is
        // done.
        while (ScreenInfo.heightPixels > 0
                && options.outHeight / (options.inSampleSize * 2) >= ScreenInfo.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Second pass decodes the pixels with the chosen sample size.
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // A file error gives null here, and BitmapFactory returns null for data it cannot
            // decode, so callers check only for null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * A picture no higher than the screen: a larger one is scaled down, keeping its proportion.
     */
    public static Bitmap adjustBitmap(Bitmap bitmap) {
        // null, an unknown screen height or a picture already short enough come back as the same
        // object, not a copy.
        if (bitmap == null || ScreenInfo.heightPixels <= 0 || bitmap.getHeight() <= ScreenInfo.heightPixels) {
            return bitmap;
        }
        // The long product keeps width times height from overflowing int; 1080 x 2400 on a 1920
        // screen gives 1080 * 1920 / 2400 = 864.
        int width = (int) ((long) bitmap.getWidth() * ScreenInfo.heightPixels / bitmap.getHeight());
        // max(1, …) keeps a very thin picture from a zero width, which createScaledBitmap refuses.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), ScreenInfo.heightPixels, true);
    }

    /**
     * The path of the picture at uri: a file's own path, or for another app's picture (content:)
     * a copy in Cache/ under its display name; null when it can't be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: uri is used in place, with no copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The last path segment is the fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // A name without an extension, or whose only dot is first, gets .jpg: "IMG_1" becomes
        // "IMG_1.jpg".
        if (name.lastIndexOf('.') <= 0) {
            name = name + ".jpg";
        }
        // getName drops any directories in the display name, keeping the copy inside Cache/; two
        // pictures with one display name share one path.
        String path = cacheDir + CACHE + new File(name).getName();
        return copyWallpaper(context, uri.toString(), path) ? path : null;
    }

    /**
     * The picture at uri as a stream: from the server (with its connection, to disconnect once
     * read) or through the content resolver (no connection).
     */
    public static Pair<InputStream, HttpURLConnection> openStream(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // Only http and https go over the network; file: and content: go through the content
        // resolver.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // 30 seconds each for connecting and for reading, so a stalled server ends the copy
            // with an exception.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // getInputStream throws for a failed connection or an error status, and copyWallpaper
            // catches it.
            return new Pair<InputStream, HttpURLConnection>(connection.getInputStream(), connection);
        }
        return new Pair<InputStream, HttpURLConnection>(context.getContentResolver().openInputStream(uri), null);
    }

    /**
     * Copies what source (an address or a uri) holds to path; a partial copy is never left at
     * path. Returns whether it was copied.
     */
    public static boolean copyWallpaper(Context context, String source, String path) {
        Pair<InputStream, HttpURLConnection> stream = null;
        OutputStream out = null;
        File part = new File(path + ".part");
        try {
            // Any failure, such as a bad address or an error status, lands in the catch; only the
            // final rename touches path, so an existing file there stays as it was.
            stream = openStream(context, Uri.parse(source));
            part.getParentFile().mkdirs();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream.
            while ((read = stream.first.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // Closing before the rename flushes everything into part; out is set to null so
            // finally does not close it again.
            out.close();
            out = null;
            if (part.renameTo(new File(path))) {
                return true;
            }
        } catch (Exception e) {
            Log.w("FileCache", "not copied: " + source + ": " + e);
        } finally {
            // The input is closed and the connection released on every path, success or failure.
            IoUtils.closeQuietly(out);
            if (stream != null) {
                IoUtils.closeQuietly(stream.first);
                if (stream.second != null) {
                    stream.second.disconnect();
                }
            }
        }
        // Reached on any failure, including a refused rename; the leftover part file is removed.
        part.delete();
        return false;
    }

    /**
     * Where a file of the content server is kept: online/ under the MD5 of its address, with the
     * address's extension (".jpg" when it has none).
     */
    public static String toLocalPath(Uri uri) {
        // The extension comes from the last segment: ".../w/sea.png" keeps ".png", the list
        // address keeps ".json", and a bare name such as ".../w/sea" gets ".jpg".
        String name = uri.getLastPathSegment();
        String extension = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.toString().getBytes("UTF-8"));
            // %032x pads to 32 hex digits because BigInteger drops leading zeros; one address
            // string always maps to one file.
            return cacheDir + ONLINE + String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (Exception e) {
            // MD5 and UTF-8 come with every Java runtime; a failure surfaces as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The address of the wallpaper list on the content server.
     */
    public static String getServerUrl(Context context) {
        // Built on each call from the setting, so a new server changes both the fetch address and,
        // through toLocalPath, the file that is read.
        return GestureSettings.getContentServer(context) + LIST_PATH;
    }

    /**
     * The wallpapers of the list at url, as last fetched by WpaperConfigService (read from the
     * store, so fit for the UI thread): {"wallpapers":[{"image": full picture's address,
     * "thumbnail": thumbnail's address, "description": text, optional}]}. None when the list was
     * not fetched yet.
     */
    public static List<WallpaperItem> parseWallpapers(String url) {
        List<WallpaperItem> items = new ArrayList<WallpaperItem>();
        // The path is derived from url just as WpaperConfigService.update derives it, so both must
        // be given the same address string.
        File file = new File(toLocalPath(Uri.parse(url)));
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            // The whole file is read into one buffer sized by its length.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            JSONArray list = new JSONObject(new String(data, "UTF-8")).getJSONArray("wallpapers");
            // An entry missing "image" or "thumbnail" throws; entries before it stay in the list
            // and the rest are dropped.
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.imageUrl = entry.getString("image");
                item.thumbnailUrl = entry.getString("thumbnail");
                // The same path WpaperConfigService.loadBitmap downloads this thumbnail to.
                item.localPath = toLocalPath(Uri.parse(item.thumbnailUrl));
                item.description = entry.optString("description", null);
                items.add(item);
            }
        } catch (Exception e) {
            // A missing file, when no fetch has happened yet, or broken JSON is logged, and
            // whatever was parsed so far is returned.
            Log.w("FileCache", "no wallpaper list: " + e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return items;
    }

    private static String baseName(String name) {
        // Examples: "/a/sea.jpg" gives "sea", "sea" stays "sea", and ".jpg" stays ".jpg" because a
        // leading dot does not mark an extension.
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
