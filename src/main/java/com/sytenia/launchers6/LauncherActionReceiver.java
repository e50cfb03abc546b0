/*
 * Handles the launcher's custom broadcasts by action string: building a drawer folder from a list
 * of components, storing a chosen theme, refreshing unread counts, toggling new-content badges,
 * opening all apps, loading ads, checking game updates and refreshing the game folder. Each branch
 * acts on the launcher or on shared launcher state; unmatched actions do nothing.
 */
package com.sytenia.launchers6;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;
import com.sytenia.launchers6.theme.store.config.ThemeConfigService;
import com.so.ad.BatMobiAdService;

import java.util.ArrayList;

final class LauncherActionReceiver extends BroadcastReceiver {
    final Launcher mLauncher;

    LauncherActionReceiver(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.sytenia.launchers6.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
            // The folder request carries its member components and title as extras; null
            // components are skipped when building shortcuts.
            ArrayList componentNames =
                    intent.getParcelableArrayListExtra("intent_key_apps");
            String title = intent.getStringExtra("intent_key_title");
            ArrayList shortcutInfos = new ArrayList();
            for (Object element : componentNames) {
                ComponentName componentName = (ComponentName) element;
                if (componentName != null) {
                    shortcutInfos.add(new ShortcutInfo(componentName, mLauncher.iconCache));
                }
            }

            int shortcutInfoSize = shortcutInfos.size();
            // No folder is created when no usable component remains.
            if (shortcutInfoSize <= 0) {
                return;
            }
            FolderInfo folder = mLauncher.addFolder(title);
            int columnCount;

            // Columns grow with size: 1-4 items use 2, 5-9 use 3, 10 or more use 4, so 12 items
            // fill 4 columns over 3 rows.
            if (shortcutInfoSize < 5) {
                columnCount = 2;
            } else if (shortcutInfoSize < 10) {
                columnCount = 3;
            } else {
                columnCount = 4;
            }

            for (int i = 0; i < shortcutInfoSize; i++) {
                // Row by row: with 7 items and 3 columns, item 5 gets cellX 5 % 3 = 2 and cellY 5 / 3 = 1.
                int cellX = i % columnCount;
                int cellY = i / columnCount;
                ShortcutInfo shortcut = (ShortcutInfo) shortcutInfos.get(i);
                // Each shortcut is saved to the database under the folder's id at its computed
                // cell, then added to the in-memory folder.
                LauncherModel.addItemToDatabase(mLauncher, shortcut, folder.id, 0L, cellX, cellY);
                folder.add(shortcut);
            }

            // Registers the folder in the model's shared map so lookups by id, such as the
            // game-folder branch below, find it.
            LauncherModel.folders.put(folder.id, folder);
            // A true extra asks for a full all-apps refresh; otherwise the view is updated with
            // the grouped components and an empty second list.
            if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                mLauncher.refreshAllAppsView();
            } else {
                mLauncher.appsView.updateApps(componentNames, new ArrayList());
            }

        } else if (action.equals("com.kk.launcher.ACTION_APPLY_THEME")) {
            String extra = intent.getStringExtra("EXTRA_THEME_PKG");
            String name = intent.getStringExtra("EXTRA_THEME_NAME");
            // Only the theme package and name are stored; nothing is reloaded here.
            GestureSettings.setThemePackage(mLauncher, extra);
            GestureSettings.setThemeName(mLauncher, name);
        } else if (action.equals("com.sytenia.launchers6.ACTION_UNREAD_UPDATE_APP")) {
            mLauncher.updateUnreadApps();
        } else if (action.equals("com.kk.launcher.ACTION_KK_THEME_ICON_CHANGE")) {
            boolean iconChange = ThemeConfigService.shouldShowNewIcon(mLauncher);
            // The badge is redrawn only when the computed flag differs from the static one, so
            // repeated identical broadcasts change nothing.
            if (Launcher.sShowThemeNewIcon != iconChange) {
                Launcher.sShowThemeNewIcon = iconChange;
                mLauncher.updateNewIconBadge(Launcher.sShowThemeNewIcon, "THEME");
            }
        } else if (action.equals("com.kk.launcher.ACTION_KK_PICKS_ICON_CHANGE")) {
            boolean iconChange = AppPicksConfigService.shouldShowNewIcon(mLauncher);
            if (Launcher.sShowPicksNewIcon != iconChange) {
                Launcher.sShowPicksNewIcon = iconChange;
                mLauncher.updateNewIconBadge(Launcher.sShowPicksNewIcon, "APPS");
            }
        } else if (action.equals("com.sytenia.launchers6.ACTION_ALL_APPS")) {
            mLauncher.showAllApps(true, ContentType.Applications, true);
        }else if(action.equals("com.sytenia.launchers6.UPDATE_AD_ACTION")){

        }else if (action.equals("com.sytenia.launchers6.ACTION_UPDATA_BATMOBIAD")) {
            // Ads load only when the service permits; the loader is created on first need and
            // reused afterward.
            if (BatMobiAdService.canLoadAds(mLauncher.getApplicationContext())) {
                if (mLauncher.batMobiAdLoader == null) {
                    mLauncher.batMobiAdLoader = com.so.ad.BatMobiAdLoader.create(mLauncher.getApplicationContext());
                }
                BatMobiAdService.loadAds(mLauncher.getApplicationContext(), mLauncher.batMobiAdLoader);
            }
        }else if (action.equals("com.sytenia.launchers6.CHECK_GAME_UPDATE_ACTION")) {

            LauncherModel.checkGameUpdate(mLauncher.getApplicationContext());
        }else if (action.equals("com.sytenia.launchers6.UPDATA_GAME_FOLDER_ACTION")) {
		// Refreshes the game folder's contents only when its saved id maps to a known folder and
		// the live launcher shows a folder icon for it.
		long gameId = GestureSettings.getGameFolderId(mLauncher);
		FolderInfo info = (FolderInfo) LauncherModel.folders.get(gameId);
		if(info != null && Launcher.sInstance != null) {
		View view = Launcher.sInstance.getViewForInfo(info);
		if(view != null && view instanceof FolderIcon) {
		((FolderIcon) view).folder.refreshContents();
		}
		}
		}
    }
}
