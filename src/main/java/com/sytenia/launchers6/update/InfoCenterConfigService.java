package com.sytenia.launchers6.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.HttpFetcher;
import com.sytenia.launchers6.util.IconCacheUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs on the IntentService worker thread, one intent at a time. Any failure is swallowed, so a
 * bad fetch leaves the cached files untouched.
 */
public class InfoCenterConfigService extends IntentService {

	public static final String ACTION_GET_INFORMATION_CONFIG = "com.sytenia.launchers6.ACTION_GET_INFORMATION_CONFIG";
	public static final String KEY_INFORMATION_VERSION = "extra_information_version";

	public InfoCenterConfigService() {
		super("InfoCenterConfigService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent == null || !ACTION_GET_INFORMATION_CONFIG.equals(intent.getAction())) {
			return;
		}

		try {

			int infoVersion = intent.getIntExtra(KEY_INFORMATION_VERSION, 0);

			// get config from server

			Bundle args = new Bundle();
			String configResult = HttpFetcher.fetchContent(GestureSettings.getContentServer(this) + "/slauncher/message_notify/message_config.txt", args);
			JSONObject data = new JSONObject(configResult);
			int httpInfoVersion = data.getInt("message_version");
			// A server version lower than the one passed in is ignored. An equal version still
			// rewrites the cache and may fetch the icon.
			if (infoVersion > httpInfoVersion) {
				return;
			}

			// cache the data to file

			String path = getConfigPath();
			File file = new File(path);

			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}

			BufferedWriter writer = null;

			try {

				// FileWriter truncates, so the cache always holds just the latest server response.
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(configResult);
				writer.flush();

			} finally {

				if (writer != null) {
					writer.close();
				}
			}

			// optString yields "" when the key is absent, and then no download is attempted.
			String iconUrl = data.optString("content_image");
			if (!iconUrl.equals("")) {
				downloadIcon(iconUrl);
			}
			// the cached message is new to the user until clearNewInformation
			PreferenceHelper.getInstance(this).getPreferences().edit().putBoolean("pref_information_center_new", true).commit();

		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * get the icon from server and save on local, only when no local icon
	 * file exists yet
	 * 
	 * @param pathUrl
	 *            : the icon in server
	 * @return the downloaded icon, or null
	 */

	private static Bitmap downloadIcon(String pathUrl) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		Bitmap bitmap = null;
		try {
			String path = getIconPath();
			File file = new File(path);

			// icon already cached

			if (file.exists()) {
				return null;
			}
			file.getParentFile().mkdirs();
			file.createNewFile();

			// not using icon

			if (pathUrl.equals("")) {
				return null;
			}

			// get informationCenter icon from server

			URL url = new URL(pathUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			os = new FileOutputStream(file);

			// The image is decoded and re-encoded as PNG. Quality 100 is ignored for PNG, which is
			// lossless.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			os.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

			try {
				is.close();
			} catch (Exception e) {
			}
			try {
				os.close();
			} catch (Exception e) {
			}

		}
		// a failed download leaves no empty file that would pass for the cached icon
		if (bitmap == null) {
			new File(getIconPath()).delete();
		}

		return bitmap;
	}

	/**
	 * 
	 * @return:the configration content get from server and cache on loacl
	 */

	public static String readConfig() {
		try {

			String path = getConfigPath();
			File file = new File(path);
			BufferedReader reader = null;
			String config = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				// Only the first line is returned, so the cached config is expected to be
				// single-line JSON.
				config = reader.readLine();
			} finally {
				if (reader != null) {
					reader.close();
				}
			}

			return config;

		} catch (IOException e) {
			// rethrow without declaring the checked exception
			throw sneakyThrow(e);
		}
	}

	public static String getIconPath() {
		return getInfoDir() + "icon/" + "contain_image";
	}

	public static String getConfigPath() {
		return getInfoDir() + "information_center_config";
	}

	private static String getInfoDir() {
		// Icon and config share this hidden directory under the storage dir.
		return IconCacheUtil.getStorageDir() + "/.info/";
	}

	/**
	 * get information configration from server
	 * 
	 * @param context
	 * @param version
	 */

	public static void startConfigUpdate(Context context, int version) {
		Intent intent = new Intent(context, InfoCenterConfigService.class);
		intent.setAction(ACTION_GET_INFORMATION_CONFIG);
		intent.putExtra(KEY_INFORMATION_VERSION, version);
		context.startService(intent);
	}

	/**
	 * check if there is any new infomation for the user
	 * 
	 * @param context
	 * @return
	 */

	public static boolean hasNewInformation(Context context) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		SharedPreferences preferences = helper.getPreferences();
		return preferences.getBoolean("pref_information_center_new", false);
	}

	/**
	 * clear the notification of new information
	 * 
	 * @param context
	 */
	public static void clearNewInformation(Context context) {
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		helper.getPreferences().edit().putBoolean("pref_information_center_new", false).commit();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler needs no
		// declaration. The original checked exception is still thrown at runtime.
		throw (T) thrown;
	}

}
