/*
 * Background task that fills the locker view's list of online themes from a JSON config. load
 * reads the config through LockerThemeConfigService and falls back to the view's stored copy if
 * that throws. It builds a ThemeInfo for each entry of the themes array, keeps only the package
 * names that LockerOnlineView.filterInstalled returns, and appends those themes to onlineThemes,
 * numbering them from pendingPage. onPostExecute runs on the UI thread, dismisses the progress
 * dialog and, depending on the page number passed in, either resets or only notifies the adapter.
 */
package com.sytenia.launchers6.theme.store;

import android.os.AsyncTask;

import com.sytenia.launchers6.theme.store.config.LockerThemeConfigService;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ThemeListLoadTask extends AsyncTask<Integer, Void, Integer> {

    final LockerOnlineView onlineView;

    private ThemeListLoadTask(LockerOnlineView lockerOnlineView) {
        this.onlineView = lockerOnlineView;
    }

    ThemeListLoadTask(LockerOnlineView lockerOnlineView, byte b) {
        this(lockerOnlineView);
    }

    private Integer load(Integer... pages) {
        // The cancel check reads the view's loadTask field, not this instance. When that task is
        // cancelled the page number is still returned, and onPostExecute still runs.
        if (!this.onlineView.loadTask.isCancelled()) {
            String config;
            try {
                config = LockerThemeConfigService.loadConfig();
            } catch (Exception e) {
                config = this.onlineView.readThemeConfig();
            }
            // A missing config returns 0, which makes onPostExecute skip every adapter update.
            if (config == null) {
                return Integer.valueOf(0);
            }
            List packageNames = new ArrayList();
            Map themesByPackage = new HashMap();
            try {
                JSONArray themes = new JSONObject(config).getJSONArray("themes");
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject themeObj = themes.getJSONObject(i);
                    ThemeInfo themeInfo = new ThemeInfo();
                    themeInfo.packageName = themeObj.optString("package_name");
                    themeInfo.title = themeObj.optString("theme_name_en");
                    themeInfo.selected = LockerOnlineView.isCurrentTheme(themeInfo.packageName);
                    themeInfo.imagePath = LockerThemeConfigService.getPreviewPath(themeInfo.packageName);
                    themeInfo.previewUrl = themeObj.optString("theme_preview");
                    // A missing new_hot_tag reads as 0, which the adapter shows with no badge.
                    themeInfo.newHotTag = themeObj.optInt("new_hot_tag");
                    packageNames.add(themeInfo.packageName);
                    // The map keyed by package turns the filtered names back into their ThemeInfo
                    // objects.
                    themesByPackage.put(themeInfo.packageName, themeInfo);
                }
                packageNames = LockerOnlineView.filterInstalled(this.onlineView.context, packageNames);
                if (packageNames.size() > 0) {
                    Iterator it = packageNames.iterator();
                    while (it.hasNext()) {
                        ThemeInfo themeInfo = (ThemeInfo) themesByPackage.get(it.next());
                        // pendingPage is a running counter on the view. Each appended theme takes
                        // its current value and advances it by one, so numbering continues across
                        // loads.
                        themeInfo.position = this.onlineView.pendingPage++;
                        this.onlineView.onlineThemes.add(themeInfo);
                    }
                } else {
                    // When no names survive the filter, the whole list is cleared, including
                    // themes appended by earlier loads.
                    this.onlineView.onlineThemes.clear();
                }
            } catch (Exception e) {
                // A malformed config is printed, and any themes appended before the error stay in
                // the list.
                e.printStackTrace();
            }
        }
        return pages[0];
    }

    @Override
    protected final Integer doInBackground(Integer... pages) {
        return load(pages);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // applyingTheme is set to true after every load, whatever the result.
        LockerOnlineView.applyingTheme = true;
        if (this.onlineView.progressDialog != null) {
            this.onlineView.progressDialog.dismiss();
        }
        // A result of 0 means nothing to show; 1 rebuilds the adapter, and any other page only
        // notifies it of the appended items.
        if (result.intValue() != 0) {
            if (result.intValue() == 1) {
                this.onlineView.resetAdapter();
            } else {
                this.onlineView.notifyAdapterChanged();
            }
        }
    }
}
