/*
 * Receives the pack chosen in the theme picker and reaches the edit dialog through owner.owner.
 * When the pack's package name equals the package these classes are declared in, it resets the
 * icon the same way CHOICE_RESET does. The item's row goes back to the resource icon type, a
 * shortcut's IconDatabase entry is deleted, and the process is killed 200 ms later.
 */
package com.sytenia.launchers6;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;

import com.sytenia.launchers6.desktop.ChangeIconSelectActivity;
import com.sytenia.launchers6.desktop.IconDatabase;
import com.sytenia.launchers6.theme.ThemeItem;
import com.sytenia.launchers6.theme.ThemeSelectionCallback;

final class ThemeSelectListener implements ThemeSelectionCallback {
	final IconSourceClickListener owner;

	ThemeSelectListener(IconSourceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onThemeSelected(Object selectedTheme) {
		ThemeItem theme = (ThemeItem) selectedTheme;
		if (theme.getPackageName().equals("com.sytenia.launchers6")) {
			IconEditDialog editDialog = owner.owner;
			ContentValues values = new ContentValues();
			if (editDialog.item instanceof ShortcutInfo) {
				// A shortcut without a component is deleted from IconDatabase under empty package
				// and class strings.
				ComponentName component = editDialog.item.getIntent().getComponent();
				values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
				LauncherModel.updateItemInDatabase(editDialog.mLauncher, values, editDialog.item);
				String packageName = "";
				String className = "";
				if (component != null) {
					packageName = component.getPackageName();
					className = component.getClassName();
				}
				IconDatabase.getInstance(editDialog.mLauncher).deleteIcon(
						packageName, className);
			} else if (editDialog.item instanceof FolderInfo) {
				values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
				LauncherModel.updateItemInDatabase(editDialog.mLauncher, values, 
						editDialog.item);
			}
			// Posted on the calling thread's looper, so the kill follows the row updates above.
			new Handler().postDelayed(new RestartRunnable(editDialog), 200);
		} else {
			// Any other pack opens ChangeIconSelectActivity with the pack's package and label. The
			// result returns under REQUEST_PICK_ICON_PACK_ICON.
			Intent intent = new Intent(owner.owner.mLauncher,
					ChangeIconSelectActivity.class);
			intent.putExtra("package_name", theme.getPackageName());
			intent.putExtra("app_name", theme.getLabel());
			if (owner.owner.mLauncher instanceof Launcher) {
				owner.owner.mLauncher.startActivityForResult(intent, Launcher.REQUEST_PICK_ICON_PACK_ICON);
			}
		}

	}
}
