/*
 * Shows the locally stored wallpapers in a grid and brings in the wallpapers of installed launcher
 * theme packages. onLoad registers a receiver for the theme-install broadcast, starts a
 * LocalRefreshRunnable thread and fills the grid from FileCache.listWallpapers. The static helpers
 * take the view as argument: loadThemeList fills themeList from several theme intents, and
 * importThemeWallpapers copies each theme's wallpaper drawable to the cache, imports it and sends
 * the broadcast once if anything was added. pickLocalImages and handleActivityResult route a
 * picked image to WallpaperCropperActivity under request code 1.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.theme.store.storage.FileCache;
import com.sytenia.launchers6.util.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperLocalView extends TabView {
	
	List<String> localWallpapers;
	ColorDrawable colorDrawable;
	WallpaperGridAdapter adapter;
	private GridView photoGrid;

	Activity activity;

	public WallpaperLocalView(Context context) {
		super(context);
		// The context must be an Activity, since receivers, package contexts and activity results
		// all go through it; any other context fails this cast.
		this.activity = (Activity) context;
		initView();
	}

	public WallpaperLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		initView();
	}

	public WallpaperLocalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.play_wallpaper_online_view, this, true);
	}

	@Override
	public final void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);
		IntentFilter installFilter = new IntentFilter("action_theme_install_update");
		// sent by this view's own refresh
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13 and later take an export flag here; RECEIVER_NOT_EXPORTED keeps the
			// receiver to broadcasts from this app, such as the one importThemeWallpapers sends.
			activity.registerReceiver(this.installReceiver, installFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this.installReceiver, installFilter);
		}
		new Thread(new LocalRefreshRunnable(this)).start();
		localWallpapers = FileCache.listWallpapers();
		colorDrawable = new ColorDrawable(Color.parseColor("#55666666"));
		photoGrid = (GridView) findViewById(R.id.photo_grid);
		adapter = new WallpaperGridAdapter(this);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(itemClickListener);
		photoGrid.setOnItemLongClickListener(itemLongClickListener);
	}

	BroadcastReceiver installReceiver = new LocalWallpaperReceiver(this);
	private AdapterView.OnItemClickListener itemClickListener = new WallpaperItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new WallpaperItemLongClickListener(
			this);
	List themeList;

	@Override
	protected final void onRelease() {
		super.onRelease();
		// The receiver is nulled after unregistering, so a second onRelease does not unregister it
		// again.
		if (this.installReceiver != null) {
			activity.unregisterReceiver(installReceiver);
			installReceiver = null;
		}
	}

	static void importThemeWallpapers(WallpaperLocalView view) {
		boolean imported = false;
		// themeList starts null, so loadThemeList must have run before this loop.
		for (ThemeInfo info : (List<ThemeInfo>) view.themeList) {
			// Import is tried only when the drawable was copied, because && skips importWallpaper
			// after a false cache result.
			if (view.cacheThemeWallpaper(info)
					&& WallpaperCropperActivity.importWallpaper(view.activity,
							Uri.fromFile(new File(info.imagePath)), true)) {
				imported = true;
			}
		}
		// One broadcast covers every theme imported in this pass, and none is sent when nothing
		// new was added.
		if (imported) {
			view.activity.sendBroadcast(new Intent("action_theme_install_update"));
		}
	}

	// Copies the wallpaper drawable of an installed theme package to the cache path
	private boolean cacheThemeWallpaper(ThemeInfo info) {
		InputStream is = null;
		OutputStream os = null;
		OutputStream bos = null;
		try {
			Context themeContext = activity.createPackageContext(info.packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			Resources r = themeContext.getResources();
			// The theme names its wallpaper indirectly: the string resource theme_wallpaper holds
			// a drawable name, which is then looked up; getIdentifier returns 0 when either is
			// missing, giving false.
			int stringId = r.getIdentifier("theme_wallpaper", "string",
					info.packageName);
			if (stringId <= 0) {
				return false;
			}
			int drawableId = r.getIdentifier(r.getString(stringId), "drawable",
					info.packageName);
			if (drawableId <= 0) {
				return false;
			}
			is = r.openRawResource(drawableId);
			os = new FileOutputStream(new File(info.imagePath));
			bos = new BufferedOutputStream(os);
			// Both loops copy one byte per read; together they run until read returns -1, so the
			// whole resource reaches the file.
			while (is.available() >= 1024) {
				bos.write(is.read());
			}
			int b;
			while ((b = is.read()) != -1) {
				bos.write(b);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The buffered stream is closed before the file stream it wraps, so its buffered bytes
			// are flushed first.
			IoUtils.close(is);
			IoUtils.close(bos);
			IoUtils.close(os);
		}
	}

	static void loadThemeList(WallpaperLocalView view) {
		// The same list object is cleared and refilled rather than replaced.
		if (view.themeList != null) {
			view.themeList.clear();
		} else {
			view.themeList = new ArrayList();
		}
		try {
			PackageManager pm = view.activity.getPackageManager();
			// Queries run in this order, and collectThemes skips packages already listed, so a
			// package answering several intents keeps the label from its first match.
			view.collectThemes(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
			view.collectThemes(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
			view.collectThemes(pm, pm.queryIntentActivities(new Intent("com.sytenia.launchers6.themes"), 0));
			Intent fedeIntent = new Intent("android.intent.action.MAIN");
			fedeIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
			view.collectThemes(pm, pm.queryIntentActivities(fedeIntent, 0));
			Intent anddoesIntent = new Intent("android.intent.action.MAIN");
			anddoesIntent.addCategory("com.anddoes.launcher.THEME");
			view.collectThemes(pm, pm.queryIntentActivities(anddoesIntent, 0));
		} catch (Exception | OutOfMemoryError e) {
			// keep whatever was collected before the failure
		}
	}

	final void collectThemes(PackageManager pm, List resolveInfos) {
		for (int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo info = (ResolveInfo) resolveInfos.get(i);
			String packageName = info.activityInfo.packageName;
			boolean exists = false;
			// Linear search of themeList by package name; TextUtils.equals also treats two nulls
			// as equal.
			Iterator iterator = this.themeList.iterator();
			while (iterator.hasNext()) {
				ThemeInfo themeInfo = (ThemeInfo) iterator.next();
				if (TextUtils.equals(themeInfo.packageName, packageName)) {
					exists = true;
					break;
				}
			}

			if(exists == false)
			{
				ThemeInfo theme = new ThemeInfo();
				theme.title = info.activityInfo.loadLabel(pm).toString();
				theme.packageName = info.activityInfo.packageName;
				// imagePath holds a cache path built from the label, so two themes with the same
				// label share one file.
				theme.imagePath = FileCache.cacheDir + "Cache/" + theme.title + ".jpg";
				this.themeList.add(theme);
			}
		}
	}

	static void pickLocalImages(WallpaperLocalView view) {
		// API 19 and up use the document picker, limited to openable images; older releases use
		// GET_CONTENT. Both allow several images and use request code 1, which
		// handleActivityResult expects.
		if (Build.VERSION.SDK_INT >= 19) {
			Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
			intent.addCategory("android.intent.category.OPENABLE");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
			view.activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
			view.activity.startActivityForResult(intent, 1);
		}
	}

	@Override
	public final void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// An "order" of "finish", passed back from the pager or cropper, closes
		// the host activity. Otherwise the picked image goes to the cropper with the same request
		// code 1. A null intent skips super.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (data.getStringExtra("order") != null
						&& data.getStringExtra("order").equals("finish")) {
					activity.finish();
				} else if (data.getData() != null || data.getClipData() != null) {
					Intent cropIntent = new Intent(activity, WallpaperCropperActivity.class);
					// of several pictures picked, the first is cropped
					cropIntent.setData(data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri());
					activity.startActivityForResult(cropIntent, 1);
				}
				super.handleActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
