/*
 * Copies the display metrics of a Context into public static fields and records the total memory
 * value parsed from the first line of /proc/meminfo, so other code can read them once
 * loadDisplayMetrics has run; each call overwrites every field.
 */
package com.sytenia.launchers6.theme.store.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 屏幕相关信息，如分辨率等
 * 
 * 
 */
public final class ScreenInfo {

	/** 屏幕密度 */
	public static float density;

	/** 每英寸像素 */
	public static int densityDpi;

	/** 屏幕高度 */
	public static int heightPixels;

	/** 屏幕宽度 */
	public static int widthPixels;

	/** 字体大小 */
	public static float scaledDensity;

	/** X轴每英寸像素 */
	public static float xdpi;

	/** Y轴每英寸像素 */
	public static float ydpi;

	/** 总内存大小（kB），读取自 /proc/meminfo 第一行 */
	public static Long totalMemory;

	/**
	 * 加载屏幕的相关信息
	 * 
	 * @param context
	 *            上下文句柄
	 */
	public static void loadDisplayMetrics(final Context context) {
		// The metrics come from the Context's resources, so they reflect that Context's current
		// configuration, such as orientation.
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ScreenInfo.density = dm.density;
		ScreenInfo.densityDpi = dm.densityDpi;
		ScreenInfo.heightPixels = dm.heightPixels;
		ScreenInfo.widthPixels = dm.widthPixels;
		ScreenInfo.scaledDensity = dm.scaledDensity;
		ScreenInfo.xdpi = dm.xdpi;
		ScreenInfo.ydpi = dm.ydpi;
		ScreenInfo.totalMemory = readTotalMemory();
	}

	@SuppressLint("UseValueOf")
	private static Long readTotalMemory() {
		String firstLine = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(
					"/proc/meminfo"), 8);
			firstLine = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Takes the text between the first ':' and the first 'k' and trims it; for example,
		// "MemTotal:  3891240 kB" gives 3891240.
		return new Long(firstLine.substring(firstLine.indexOf(":") + 1,
				firstLine.indexOf("k")).trim());
	}
}
