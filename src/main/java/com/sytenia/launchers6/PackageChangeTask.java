/*
 * Applies a batch of package installs, updates or removals to the model's app list and caches,
 * logs each one, then pushes the resulting changes to the launcher UI. run() updates appsList per
 * package and then drains its added, modified and removed lists. If a callback is registered, it
 * tags added games, retitles shortcuts of modified apps and deletes items of removed apps or
 * packages. It then queues the bind tasks on the model handler, ending with ClearCallbackTask, and
 * posts a reload on the main looper two seconds later.
 */
package com.sytenia.launchers6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c.a.b;
import com.sytenia.launchers6.install.PackageInstallQueue;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.EventLogger;
import com.so.ad.BatMobiAdService;
import com.so.ad.MotiveAdService;
import com.so.apps.AppTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PackageChangeTask implements Runnable {
    /**
     * Selects the switch branch in run(); values other than 1, 2 or 3 skip the per-package step
     * but still drain and bind.
     */
    int action;
    final LauncherModel model;
    String[] packageNames;

    public PackageChangeTask(LauncherModel model, int action, String[] packageNames) {
        this.model = model;
        this.action = action;
        this.packageNames = packageNames;
    }

    public final void run() {
        LauncherAppState appState = this.model.appState;
        Context context = LauncherAppState.getContext();
        String[] names = this.packageNames;
        // A null packageNames throws NullPointerException here; an empty one skips every
        // per-package loop.
        int length = names.length;
        PageCallback pageCallback;
        // 1: installed, 2: updated, 3: removed
        switch (this.action) {
            case 1:
                // The ad package list is read once before the loop and checked against each
                // installed name.
                List adPackages = BatMobiAdService.getAdPackageNames();
                for (int i = 0; i < length; i++) {
                    this.model.appsList.addPackage(context, names[i]);
                    if (names[i].equals("com.uc.browser.en")) {
                        // The install time is stored only while the saved value is below zero, so
                        // only the first install takes the first event branch and later ones log
                        // the other.
                        if (GestureSettings.getUcInstallTime(context) < 0) {
                            GestureSettings.setUcInstallTime(context, System.currentTimeMillis());
                            // Logging errors are swallowed here and below, so a failing logger
                            // never stops the package loop.
                            try {
                                EventLogger.logEvent("AppInstall_AD", "ucInstallBecauseOfGetOneDayTrial", "label");
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                EventLogger.logEvent("AppInstall_AD", "ucInstallOthers", "label");
                            } catch (Exception e) {
                            }
                        }
                    }
                    try {
                        EventLogger.logEvent("AppInstall", names[i], "label");
                    } catch (Exception e) {
                    }
                    AppTracker.getInstance(context).onAppInstalled(names[i]);
                    if (adPackages.contains(names[i])) {
                        Map hashMap = new HashMap();
                        hashMap.put("type", names[i]);
                        b.a(context, "install_ad_app_number", hashMap);
                    }
                    b.a(context, "install_app_number");
                }
                break;
            case 2:
                for (int i = 0; i < length; i++) {
                    this.model.appsList.updatePackage(context, names[i]);
                    // The package's entry in the package cache is dropped after an update, as it
                    // also is after a removal.
                    PackageCache.removePackage(this.model.appState.getPackageCache(), names[i]);
                    try {
                        EventLogger.logEvent("AppUpdate", names[i], "label");
                    } catch (Exception e) {
                    }
                }
                break;
            case 3:
                List removedAdPackages = BatMobiAdService.getAdPackageNames();
                for (int i = 0; i < length; i++) {
                    this.model.appsList.removePackage(names[i]);
                    PackageCache.removePackage(this.model.appState.getPackageCache(), names[i]);
                    // A removed package is also taken out of the pending install queue.
                    PackageInstallQueue.getInstance(context).removePackage(names[i]);
                    try {
                        EventLogger.logEvent("AppRemove", names[i], "label");
                    } catch (Exception e) {
                    }
                    if (removedAdPackages.contains(names[i])) {
                        Map hashMap = new HashMap();
                        hashMap.put("type", names[i]);
                        b.a(context, "uninstall_ad_app_number", hashMap);
                    }
                    b.a(context, "uninstall_app_number");
                }
                break;
        }
        // Drains the changes the app list collected: each list is copied and then cleared, so the
        // next task starts empty. added and modified become null when empty, while removedApps is
        // always a list, possibly empty. The drain happens even when no callback is registered
        // below.
        ArrayList removedApps = new ArrayList();
        ArrayList addedApps = this.model.appsList.added.size() > 0 ? new ArrayList(this.model.appsList.added) : null;
        if (addedApps != null) {
            this.model.appsList.added.clear();
        }
        ArrayList modifiedApps = this.model.appsList.modified.size() > 0 ? new ArrayList(this.model.appsList.modified) : null;
        if (modifiedApps != null) {
            this.model.appsList.modified.clear();
        }
        if (this.model.appsList.removed.size() > 0) {
            removedApps.addAll(this.model.appsList.removed);
            this.model.appsList.removed.clear();
        }
        // callbacks is a reference whose get() may return null; in that case no binding and no
        // item deletion happen.
        if (this.model.callbacks != null) {
            pageCallback = (PageCallback) this.model.callbacks.get();
        } else {
            pageCallback = null;
        }
        if (pageCallback != null) {
            if (addedApps != null) {
                LauncherProvider provider = LauncherAppState.getLauncherProvider();
                List gamePackages = MotiveAdService.getAdPackageNames();
                ArrayList gameApps = new ArrayList();
                Iterator it = addedApps.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = (AppInfo) it.next();
                    String packageName = appInfo.componentName.getPackageName();
                    // A match against the game ad list tags the app as a game and stops the scan;
                    // the contains check below keeps it from being added twice.
                    Iterator gameIt = gamePackages.iterator();
                    while (gameIt.hasNext()) {
                        if (((String) gameIt.next()).equals(packageName)) {
                            appInfo.category = "game";
                            gameApps.add(appInfo);
                            break;
                        }
                    }
                    // Otherwise the provider can still mark it as a game, when a provider is
                    // available.
                    if (!gameApps.contains(appInfo) && provider != null && provider.isGamePackage(packageName)) {
                        appInfo.category = "game";
                        gameApps.add(appInfo);
                    }
                }
                // The callback is read again for addAndBindItems rather than reusing pageCallback.
                PageCallback currentCallback;
                if (this.model.callbacks != null) {
                    currentCallback = (PageCallback) this.model.callbacks.get();
                } else {
                    currentCallback = null;
                }
                // With the all-apps flag off, only the apps tagged as games are passed as the
                // items to add; with it on, a fresh copy of all added apps is passed. The full
                // added list always goes as the last argument.
                if (!AppsCustomizePagedView.allAppsEnabled) {
                    this.model.addAndBindItems(context, gameApps, currentCallback, addedApps);
                } else {
                    this.model.addAndBindItems(context, new ArrayList(addedApps), currentCallback, addedApps);
                }
            }
            if (modifiedApps != null) {
                Iterator it = modifiedApps.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = (AppInfo) it.next();
                    // Every shortcut for the modified component gets the app's new title and is
                    // written back to the database; other item types are left alone.
                    ArrayList items = this.model.getItemsForComponent(appInfo.componentName);
                    Iterator itemIt = items.iterator();
                    while (itemIt.hasNext()) {
                        ItemInfo itemInfo = (ItemInfo) itemIt.next();
                        if (LauncherModel.isShortcutInfo(itemInfo)) {
                            ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                            shortcutInfo.title = appInfo.title.toString();
                            LauncherModel.updateItemInDatabase(context, shortcutInfo);
                        }
                    }
                }
                // The update bind is queued on the model handler ahead of the removal and clear
                // tasks.
                this.model.handler.post(new ListCallbackTask(this, pageCallback, modifiedApps));
            }
            // Entered for every removal action, even when the app list reported no removed apps,
            // and for other actions whenever some apps were removed.
            if (this.action == 3 || !removedApps.isEmpty()) {
                boolean packageRemoved = this.action == 3;
                // A mutable copy of all package names in this task; it is also what
                // ItemsCallbackTask reports.
                ArrayList removedPackages = new ArrayList(Arrays.asList(this.packageNames));
                // Whole-package removal deletes every item of each package and also purges those
                // packages from the install-shortcut queue kept in the install-queue preferences.
                if (packageRemoved) {
                    Iterator it = removedPackages.iterator();
                    while (it.hasNext()) {
                        ArrayList items = this.model.getItemsForPackage((String) it.next());
                        Iterator itemIt = items.iterator();
                        while (itemIt.hasNext()) {
                            ItemInfo itemInfo = (ItemInfo) itemIt.next();
                            LauncherModel.deleteItemFromDatabase(context, itemInfo);
                        }
                    }
                    InstallShortcutReceiver.removeFromInstallQueue(context.getSharedPreferences(PackageInstallQueue.PREFS_NAME, Context.MODE_PRIVATE), removedPackages);
                } else {
                    // Otherwise only the items of the specific removed components are deleted.
                    Iterator it = removedApps.iterator();
                    while (it.hasNext()) {
                        ArrayList items = this.model.getItemsForComponent(((AppInfo) it.next()).componentName);
                        Iterator itemIt = items.iterator();
                        while (itemIt.hasNext()) {
                            ItemInfo itemInfo = (ItemInfo) itemIt.next();
                            LauncherModel.deleteItemFromDatabase(context, itemInfo);
                        }
                    }
                }
                this.model.handler.post(new ItemsCallbackTask(this, pageCallback, removedPackages, removedApps, packageRemoved));
            }
            // The reload runs on the main thread two seconds later, timed by the delay rather than
            // by the model handler's queue order.
            new Handler(Looper.getMainLooper()).postDelayed(new LoadCallbackTask(this, context, pageCallback), 2000);
            // Posted last on the model handler, so it runs after the update and removal binds
            // queued above.
            this.model.handler.post(new ClearCallbackTask(this, pageCallback));
        }
    }
}
