/*
 * Shows an edit dialog where a shortcut, app or folder can be renamed and given a new icon. The
 * listener classes in this package read and write its package-private fields. showEditDialog fills
 * in the form and wires the listeners. Tapping the icon opens showIconSourceDialog. changeIcon or
 * changeIconFromBytes decode a picture, and setPreviewIcon puts it into iconView and records it in
 * customBitmap. On confirm, saveItemChanges copies iconView's bitmap and pushes the title and icon
 * to IconDatabase, the launcher database, the icon cache and the matching workspace views.
 * refreshDialog rebuilds the dialog so it shows the restored state.
 */
package com.sytenia.launchers6;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytenia.launchers6.desktop.IconDatabase;
import com.sytenia.launchers6.util.BitmapHelper;
import com.sytenia.launchers6.util.Slog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class IconEditDialog {
	/**
	 * Positions in the icon source list, in the order showIconSourceDialog adds its three strings.
	 * IconSourceClickListener switches on them.
	 */
	static final int CHOICE_RESET = 0;

	static final int CHOICE_CROP = 1;

	static final int CHOICE_OTHER = 2;
	ItemInfo item;
	/**
	 * Only setPreviewIcon assigns this, and only to true. It stays set across rebuilt dialogs, so
	 * showEditDialog keeps showing customBitmap with customTitle.
	 */
	boolean iconChanged;
	boolean titleChanged;
	/**
	 * The last previewed picture. Cancel sets it back to null, and a folder dialog opened without
	 * an icon argument reuses it.
	 */
	Bitmap customBitmap;
	/**
	 * Mirrors the checkbox. Cancel and confirm both reset it to false. When set, saveItemChanges
	 * writes the title and icon regardless of IconDatabase.saveTitle's result.
	 */
	boolean useCustomIcon;
	/**
	 * Title typed before the icon source list opened. It is shown again only together with
	 * customBitmap.
	 */
	String customTitle;
	/**
	 * File the crop picker is asked to write to. changeIcon(null) decodes this path.
	 */
	String cropImagePath;
	Launcher mLauncher;
	View mDragView;
	ImageView iconView;
	/**
	 * Text the title field held when the dialog was built. ConfirmClickListener compares against
	 * it to set titleChanged.
	 */
	String originalTitle;
	private ContainerType mContainerType = ContainerType.WORKSPACE;
	LayoutInflater mInflater;
	AlertDialog dialog;
	private IconCache mIconCache;

	public IconEditDialog(Launcher launcher, View view, IconCache iconCache,
			ContainerType containerType) {
		mLauncher = launcher;
		mDragView = view;
		mContainerType = containerType;
		mInflater = (LayoutInflater) mLauncher
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mIconCache = iconCache;
	}

	public final void editItem(ItemInfo item) {
		showEditDialog(item, null);
	}

	public final void showEditDialog(ItemInfo item, Bitmap icon) {
		// For a folder with no icon argument, customBitmap stands in. If no live customBitmap
		// exists, nothing is shown at all, so editItem on a folder does nothing until a picture
		// has been previewed.
		if (item instanceof FolderInfo && icon == null) {
			if (customBitmap != null && !customBitmap.isRecycled()) {
				icon = customBitmap;
			} else {
				return;
			}
		}

		this.item = item;
		AlertDialog.Builder editDialog = new AlertDialog.Builder(mLauncher,
				R.style.HoloLightAlertDialog);
		editDialog.setTitle(R.string.quickmenu_edit_dialog_title);
		ViewGroup view = (ViewGroup) mInflater.inflate(
				R.layout.edit_info_view, null);
		EditText editText = (EditText) view
				.findViewById(R.id.info_edit_text);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// The checkbox is hidden for the apps-customize container, for a folder shown with an
		// icon, and for a shortcut whose intent has no component. Its state is still applied and
		// still listened to.
		if (mContainerType == ContainerType.APPS_CUSTOMIZE
				|| (item instanceof FolderInfo && icon != null)
				|| (item instanceof ShortcutInfo && ((ShortcutInfo) item)
						.getIntent().getComponent() == null)) {
			checkBox.setVisibility(View.GONE);
		}
		checkBox.setChecked(useCustomIcon);
		checkBox.setOnCheckedChangeListener(new IconCheckListener(this));
		iconView = (ImageView) view.findViewById(R.id.info_icon);
		iconView.setOnClickListener(new IconClickListener(this, editText));
		if (item instanceof ShortcutInfo) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) item;
			// The previewed picture and stored title are restored only when all three exist.
			// Otherwise the item's own title and icon are shown.
			if (iconChanged && customBitmap != null
					&& !customBitmap.isRecycled() && customTitle != null) {
				editText.setText(customTitle);
				iconView.setImageBitmap(customBitmap);
			} else {
				editText.setText(shortcutInfo.title);
				iconView.setImageBitmap(shortcutInfo
						.getIcon(mIconCache));
			}

		} else if (item instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) item;
			if (iconChanged && customBitmap != null
					&& !customBitmap.isRecycled() && customTitle != null) {
				editText.setText(customTitle);
				iconView.setImageBitmap(customBitmap);
			} else {
				editText.setText(appInfo.title);
				iconView.setImageBitmap(appInfo.iconBitmap);
			}
		} else if (item instanceof FolderInfo) {
			FolderInfo folder = (FolderInfo) item;
			// A recycled bitmap is not set, so the folder keeps the icon from the layout.
			if (icon != null && !icon.isRecycled()) {
				iconView.setImageBitmap(icon);
			}
			editText.setText(folder.title);
		}

		editDialog
				.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		editDialog.setPositiveButton(R.string.confirm,
				new ConfirmClickListener(this, editText));

		// Preserve the original text.
		originalTitle = editText.getText().toString();

		editDialog.setView(view);
		editDialog.setOnCancelListener(new DismissListener(this));

		dialog = editDialog.create();
		dialog.show();
	}

	public final void showIconSourceDialog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(mLauncher,
				R.style.HoloLightAlertDialog);
		dialog.setTitle(R.string.select_other_launcher_icon);
		ArrayList<String> items = new ArrayList<String>(3);
		items.add(mLauncher.getString(R.string.reset_default));
		items.add(mLauncher.getString(R.string.crop_picture));
		items.add(mLauncher.getString(R.string.icon_packages));

		ChoiceAdapter choiceAdapter = new ChoiceAdapter(this, mLauncher,
				items);
		dialog.setAdapter(choiceAdapter, null);
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
		// The item listener goes straight onto the ListView because setAdapter received none.
		// IconSourceClickListener dismisses this dialog itself.
		alertDialog.getListView().setOnItemClickListener(
				new IconSourceClickListener(this, alertDialog));

	}

	/**
	 * With a uri, the picture it names is read through the content resolver, sampled to the icon
	 * size and shaped by IconUtils. Without one, the crop result written to cropImagePath is read. A failed decode
	 * shows a toast and leaves the preview unchanged.
	 */
	public final void changeIcon(Uri uri) {
		Bitmap bitmap = null;
		if (uri != null) {
			Slog.log("change_icon", "change_icon_01");
			int size = (int) mLauncher.getResources().getDimension(
					R.dimen.app_icon_size);
			bitmap = decodeSampledBitmap(uri, size, size);
			if (bitmap != null) {
				Slog.log("change_icon", "change_icon_02");
				bitmap = IconUtils.createIconBitmap(bitmap, mLauncher);
			} else {
				Slog.log("change_icon", "change_icon_03");
			}
		} else {
			Slog.log("change_icon", "change_icon_04");
			bitmap = BitmapHelper.decodeBitmap(cropImagePath);
		}

		if (bitmap == null) {
			Slog.log("change_icon", "change_icon_05");
			Toast.makeText(mLauncher, R.string.invalid_file,
					Toast.LENGTH_SHORT).show();
			return;
		}
		bitmap = BitmapHelper.normalizeBitmap(bitmap);
		if (bitmap != null) {
			setPreviewIcon(bitmap);
		}
	}
	
	/**
	 * Reads the picture at the largest power-of-two reduction that keeps both sides at least
	 * width x height. Null when it cannot be read or decoded.
	 */
	private Bitmap decodeSampledBitmap(Uri uri, int width, int height) {
		ContentResolver resolver = mLauncher.getContentResolver();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only reads the picture's size, so no pixels are loaded.
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			// A stream that is not a readable picture leaves the sizes unset, which ends here with
			// null.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Example: a 1000x800 picture and a target of 96. Halving gives 500x400, then 250x200,
			// then 125x100, which all stay at or above 96. The next step would give 62, so the
			// sample is 8 and the decode is about 125x100.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * bytes must not be null. Bytes that are no picture leave the preview unchanged.
	 */
	public final void changeIconFromBytes(byte[] bytes) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap != null)
			setPreviewIcon(bitmap);
	}
	
	/**
	 * Items other than shortcuts, apps and folders get no preview, and iconChanged stays as it
	 * was.
	 */
	private void setPreviewIcon(Bitmap bitmap) {
		if (item instanceof ShortcutInfo || item instanceof AppInfo) {
			iconView.setImageBitmap(bitmap);
			iconChanged = true;
			customBitmap = bitmap;
		} else if (item instanceof FolderInfo) {
			iconView.setImageBitmap(bitmap);
			iconChanged = true;
			customBitmap = bitmap;
		}
	}

	/**
	 * Called by ConfirmClickListener for shortcuts and apps after titleChanged has been set.
	 * Nothing is written unless the title changed, the icon changed or the checkbox is set. The
	 * icon saved is whatever iconView shows, copied as a mutable ARGB_8888 bitmap.
	 */
	public final void saveItemChanges(String title) {
		if (item == null) {
			return;
		}

		 if (titleChanged || iconChanged || useCustomIcon) {
			 Bitmap newIcon = null;
			 if (item instanceof ShortcutInfo) {
				 if (iconChanged || useCustomIcon) {
					 ShortcutInfo shortcutInfo = (ShortcutInfo) item;
					 
						newIcon = ((BitmapDrawable) iconView.getDrawable())
									.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
						shortcutInfo.setIcon(newIcon);
				 }
				
				// Title, IconDatabase and database row are updated only when the edited view is a
				// BubbleTextView. Otherwise only the shortcut model gets the new icon.
				if (mDragView != null && mDragView instanceof BubbleTextView) {
					item.title = title;
					((BubbleTextView) mDragView).applyFromShortcutInfo(
							(ShortcutInfo) item, null);
					String packageName = ((ShortcutInfo) item).getPackageName();
					// Without an intent or component, the class name is the empty string. That
					// gives IconDatabase an empty key and triggers the data-uri check below.
					String className = (((ShortcutInfo) item).intent != null && ((ShortcutInfo) item).intent
							.getComponent() != null) ? ((ShortcutInfo) item).intent
							.getComponent().getClassName() : "";
					boolean isUpdateFromUsers = IconDatabase.getInstance(mLauncher)
							.saveTitle(packageName, className, title);
					boolean inSelfPackage = false;
					// A shortcut with no package and no class counts as a user update when its
					// data uri's scheme or host equals the launcher's package name, or when the
					// scheme is "tel". Example: "tel:123" has the scheme "tel", so its title and
					// icon changes are written.
					if (packageName.equals("") && className.equals("")) {
						Uri uri = item.getIntent().getData();
						if (uri != null) {
							String scheme = uri.getScheme();
							String host = uri.getHost();
							if (TextUtils.equals(scheme,
									mLauncher.getPackageName())
									|| TextUtils.equals(host,
											mLauncher.getPackageName())) {
								inSelfPackage = true;
							} else if (TextUtils.equals(scheme, "tel")) {
								inSelfPackage = true;
							}
						}
						if (inSelfPackage) {
							isUpdateFromUsers = true;
						}
					}

					ContentValues values = new ContentValues();
					// saveTitle's result gates title and icon changes into the row. The checkbox
					// overrides it and forces both in.
					if ((isUpdateFromUsers && titleChanged) || useCustomIcon) {
						values.put("title", title);
					}
					if ((isUpdateFromUsers && iconChanged) || useCustomIcon) {
						BitmapDrawable iconDrawable = (BitmapDrawable) iconView
								.getDrawable();
						if (iconDrawable != null) {
							Bitmap iconBitmap = iconDrawable.getBitmap().copy(
									Bitmap.Config.ARGB_8888, true);
							// The bitmap is stored in IconDatabase under the package and class
							// only for the checkbox case or the apps-customize container.
							if (useCustomIcon
									|| mContainerType == ContainerType.APPS_CUSTOMIZE) {
								IconDatabase.saveIcon(iconBitmap, packageName,
										className);
							}
							byte[] iconData = ItemInfo.flattenBitmap(iconBitmap);
							// In the checkbox case, or when flattening fails, every workspace view
							// for the same intent gets its row switched to the resource icon type.
							// A view whose tag is not a ShortcutInfo is skipped by the empty
							// catch.
							if (useCustomIcon || iconData == null) {
								values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
								List infos = Launcher.getWorkspaceInstance()
										.getViewsForIntent(item.getIntent());
								for (int i = 0; i < infos.size(); i++) {
									try {
										View itemView = (View) infos.get(i);
										ShortcutInfo info = (ShortcutInfo) itemView
												.getTag();
										LauncherModel.updateItemInDatabase(mLauncher, values,
												info);
									} catch (Exception ex) {

									}
								}
							} else {

								values.put("iconType", ItemInfo.ICON_TYPE_BITMAP);
								values.put("icon", iconData);
								// the model keeps it as the row does, so a later save of the item keeps it
								((ShortcutInfo) item).customIcon = true;
							}
						}
					}
					LauncherModel.updateItemInDatabase(mLauncher, values, item);
					if (((BubbleTextView) mDragView).isHighlighted()) {
						((BubbleTextView) mDragView).setHighlighted(false,
								null);
					}
				}
			} else if (item instanceof AppInfo) {
				// newIcon stays null when neither the icon changed nor the checkbox is set, and
				// that null is what the cache and views below receive.
				if (iconChanged || useCustomIcon) {
					newIcon = ((BitmapDrawable) iconView.getDrawable())
								.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
				}
				saveIconForComponent(((AppInfo) item).componentName.getPackageName(),
						((AppInfo) item).componentName.getClassName(), title);
			}

			ComponentName component = item.getIntent().getComponent();
			// && binds tighter than ||, so this reads (useCustomIcon && ShortcutInfo) || AppInfo.
			// An app always refreshes the cache and its workspace views, while a shortcut does so
			// only with the checkbox set.
			if (useCustomIcon && item instanceof ShortcutInfo
					|| item instanceof AppInfo) {
				mIconCache.updateCacheEntry(component, newIcon, title);
				List infos = Launcher.getWorkspaceInstance()
						.getViewsForIntent(item.getIntent());
				for (int i = 0; i < infos.size(); i++) {
					if(infos.get(i) == null)
						continue;
					if (infos.get(i) instanceof BubbleTextView) {
						((BubbleTextView) infos.get(i)).updateIconAndTitle(newIcon,
								title);
					}
				}

			}

			// The apps list is updated and refreshed for the checkbox case or when editing from
			// the apps-customize container.
			if (useCustomIcon
					|| mContainerType == ContainerType.APPS_CUSTOMIZE) {
				mLauncher.getAppsCustomizeContent().updateAppIcon(component, newIcon, title);
				mLauncher.refreshAppsCustomize();
			}
		}

	}

	/**
	 * Used for apps. It saves the title in IconDatabase, which writes no title to the launcher
	 * database. When saveTitle returned true for a non-empty component and the icon changed, or
	 * when the checkbox is set, it stores the bitmap and switches every matching workspace row to
	 * the resource icon type.
	 */
	private void saveIconForComponent(String packageName, String className,
			String title) {
		boolean isUpdateFromUsers = IconDatabase.getInstance(mLauncher)
				.saveTitle(packageName, className, title);
		if (packageName.equals("") && className.equals("")) {
			isUpdateFromUsers = false;
		}
		ContentValues values = new ContentValues();
		if ((isUpdateFromUsers && iconChanged) || useCustomIcon) {
			BitmapDrawable iconDrawable = (BitmapDrawable) iconView
					.getDrawable();
			if (iconDrawable != null) {
				Bitmap iconBitmap = iconDrawable.getBitmap().copy(
						Bitmap.Config.ARGB_8888, true);
				IconDatabase.saveIcon(iconBitmap, packageName,
						className);
				values.put("iconType", ItemInfo.ICON_TYPE_RESOURCE);
				List infos = Launcher.getWorkspaceInstance()
						.getViewsForIntent(item.getIntent());
				for (int i = 0; i < infos.size(); i++) {
					try {
						View itemView = (View) infos.get(i);
						ShortcutInfo info = (ShortcutInfo) itemView
								.getTag();
						LauncherModel.updateItemInDatabase(mLauncher, values, info);
					} catch (Exception ex) {

					}
				}
			}
		} 
	}

	/**
	 * Does nothing unless the dialog is showing. It rebuilds the dialog for the same item with no
	 * icon argument, so a folder shows customBitmap and a shortcut or app shows the restored
	 * customBitmap and customTitle.
	 */
	public final void refreshDialog() {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}

		dialog.dismiss();
		dialog = null;
		showEditDialog(item, null);
	}

}
