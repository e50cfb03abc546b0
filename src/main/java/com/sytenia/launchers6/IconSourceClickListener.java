/*
 * Carries out one of three actions. Reset points the item's row back at the resource icon, removes
 * a shortcut's stored icon, and kills the process 200 ms later. Crop builds a time-stamped JPEG
 * path in cropImagePath and starts an image picker with crop extras through a chooser. Other opens
 * a theme picker with the default themes hidden, and the chosen pack goes to ThemeSelectListener.
 */
package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.sytenia.launchers6.desktop.IconDatabase;
import com.sytenia.launchers6.theme.ThemePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs the icon source picked in the icon editor's list. The position, which, matches the
 * CHOICE_ constants. The source list is dismissed before acting.
 */
final class IconSourceClickListener implements AdapterView.OnItemClickListener {
	final IconEditDialog owner;
	private final AlertDialog dialog;

	IconSourceClickListener(IconEditDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		dialog.dismiss();
		switch (which) {
		// For shortcuts, both the row and the IconDatabase entry keyed by the component are reset,
		// with empty-string keys when there is no component. Folders only get their row type
		// reset. Any other item type gets no database write, but the process is still killed.
		case IconEditDialog.CHOICE_RESET:
			ContentValues values = new ContentValues();
			if (owner.item instanceof ShortcutInfo) {
				ComponentName component = owner.item.getIntent().getComponent();
				values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
				LauncherModel.updateItemInDatabase(owner.mLauncher, values, owner.item);
				String packageName = "";
				String className = "";
				if (component != null) {
					packageName = component.getPackageName();
					className = component.getClassName();
				}
				IconDatabase.getInstance(owner.mLauncher).deleteIcon(
						packageName, className);
			} else if (owner.item instanceof FolderInfo) {
				values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
				LauncherModel.updateItemInDatabase(owner.mLauncher, values, 
						owner.item);
			}
			// The Handler uses the calling thread's looper, so the kill runs 200 ms after the row
			// updates above.
			new Handler().postDelayed(new RestartRunnable(owner), 200);
			break;

		case IconEditDialog.CHOICE_CROP:
			// The file name holds the time down to the second, so two picks within the same second
			// share a path.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss",
					Locale.SIMPLIFIED_CHINESE);
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getPath();
			String tempPath = sdcardPath + "/SOLauncher/.cropicon";
			owner.cropImagePath = tempPath + "/solauncher_"
					+ sdf.format(new Date()) + ".jpg";

			// The folder is created before the picker is handed the output file inside it.
			File dir = new File(tempPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			Intent intent = new Intent();
			// Below API 19 the picker is started with ACTION_GET_CONTENT, and from API 19 on with
			// ACTION_PICK.
			if (Build.VERSION.SDK_INT < 19) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_PICK);
			}
			intent.setType("image/*");
			// The extras ask for a square crop of app_icon_size pixels per side, saved as JPEG at
			// cropImagePath. That is the file changeIcon(null) later decodes.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			int iconSize = (int) owner.mLauncher.getResources()
					.getDimension(R.dimen.app_icon_size);
			intent.putExtra("outputX", iconSize);
			intent.putExtra("outputY", iconSize);
			intent.putExtra("output",
					Uri.fromFile(new File(owner.cropImagePath)));
			intent.putExtra("outputFormat", "JPEG");

			// The result returns to the launcher under REQUEST_PICK_ICON_PICTURE.
			if (owner.mLauncher instanceof Launcher) {
				IconUtils.startActivityForResultSafely(owner.mLauncher,
						Intent.createChooser(intent,
								owner.mLauncher.getString(R.string.select_image)), Launcher.REQUEST_PICK_ICON_PICTURE);
			}
			break;
		case IconEditDialog.CHOICE_OTHER:
			// Default themes are hidden, so the picker lists only installed packs. The selection
			// is handled by ThemeSelectListener.
			ThemePicker picker = new ThemePicker();
			picker.hideDefaultThemes();
			picker.showThemePicker(owner.mLauncher, new ThemeSelectListener(
					this));
			break;
		default:
			break;
		}
	}
}
