/*
 * Confirm-button handler for the edit dialog. It first sets titleChanged by comparing the typed
 * text with originalTitle. Shortcuts and apps are then passed to saveItemChanges. Folders are
 * handled here: a new icon goes onto the folder's preview background, a new title goes onto the
 * FolderIcon and its folder title view, and both are written to the folder's database row. Finally
 * it clears useCustomIcon and tells the launcher the dialog closed.
 */
package com.sytenia.launchers6;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final IconEditDialog owner;
	private final EditText titleInput;

	ConfirmClickListener(IconEditDialog owner, EditText title) {
		this.owner = owner;
		titleInput = title;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.titleChanged = !owner.originalTitle.equals(titleInput.getText()
				.toString());
		// save change
		if (owner.item instanceof ShortcutInfo
				|| owner.item instanceof AppInfo) {
			String title = titleInput.getText().toString();
			owner.saveItemChanges(title);
		} else if (owner.item instanceof FolderInfo) {
			// A folder row is written only when the title or the icon changed, so a confirm with
			// no edits does not touch the database.
			if (((owner.titleChanged || owner.iconChanged))
					&& owner.item instanceof FolderInfo) {
				if (owner.iconChanged) {
					// A mutable ARGB_8888 copy is made, so the folder preview holds its own bitmap
					// and not the one in iconView.
					Bitmap iconBitmap = ((BitmapDrawable) owner.iconView
							.getDrawable()).getBitmap().copy(
							Bitmap.Config.ARGB_8888, true);
					ImageView previewBackground = (ImageView) owner.mDragView
							.findViewById(R.id.preview_background);
					previewBackground.setPadding(10, 10, 10, 10);
					previewBackground.setImageBitmap(iconBitmap);
				}

				String title = titleInput.getText().toString();
				if (owner.titleChanged) {
					owner.item.title = title;
					((FolderIcon) owner.mDragView).setTitle(title);
					((FolderIcon) owner.mDragView).folder.titleView
							.setText(title);
				}
				// folder
				ContentValues values = new ContentValues();
				if (owner.titleChanged) {
					values.put("title", title);
				}
				if (owner.iconChanged) {
					BitmapDrawable iconDrawable = (BitmapDrawable) owner.iconView
							.getDrawable();
					if (iconDrawable != null) {
						Bitmap iconBitmap = iconDrawable.getBitmap().copy(
								Bitmap.Config.ARGB_8888, true);
						byte[] iconData = ItemInfo.flattenBitmap(iconBitmap);
						// When the checkbox is set or flattening fails, the folder goes back to
						// the resource icon type with hasCustomIcon false. Otherwise the bytes are
						// stored as a custom folder icon and the bitmap is kept on the FolderInfo.
						if (owner.useCustomIcon || iconData == null) {
							values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
							((FolderInfo) owner.item).hasCustomIcon = false;
						} else {
							values.put("iconType", ItemInfo.ICON_TYPE_FOLDER_CUSTOM);
							values.put("icon", iconData);
							((FolderInfo) owner.item).hasCustomIcon = true;
							((FolderInfo) owner.item).customIcon = iconBitmap;
						}
					}
				}
				LauncherModel.updateItemInDatabase(owner.mLauncher, values, owner.item);
			}

		}
		owner.useCustomIcon = false;
		owner.mLauncher.onEditDialogClosed();
	}
}
