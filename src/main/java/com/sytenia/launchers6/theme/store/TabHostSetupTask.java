/*
 * Builds the store's tab host on the UI thread; the background step does nothing and returns
 * false. onPostExecute caches the action bar and tab host on the activity and adds four tabs, each
 * backed by its own activity. It then wires the radio group to TabCheckedListener, sets up the tab
 * icons and checks the starting tab.
 */
package com.sytenia.launchers6.theme.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.sytenia.launchers6.R;
import com.so.ad.AdAppRecommendActivity;

final class TabHostSetupTask extends AsyncTask<Void, Void, Boolean> {
    TabHostSetupTask(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    final KKStoreTabHostActivity activity;

    protected final Boolean doInBackground(Void[] params) {
        return false;
    }

    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.activity.actionBar = this.activity.getActionBar();
        this.activity.tabHost = this.activity.getTabHost();
        // The default strip under the tab widget is turned off.
        this.activity.tabHost.getTabWidget().setStripEnabled(false);
        this.activity.tabHost.addTab(this.activity.tabHost
                .newTabSpec("THEME").setIndicator("THEME")
                .setContent(new Intent(this.activity, ThemeTabActivity.class)));
        this.activity.tabHost.addTab(this.activity.tabHost
                .newTabSpec("LOCKER").setIndicator("LOCKER")
                .setContent(new Intent(this.activity, LockerThemeTabActivity.class)));
        this.activity.tabHost.addTab(this.activity.tabHost
                .newTabSpec("WALLPAPER").setIndicator("WALLPAPER")
                .setContent(new Intent(this.activity, WallpaperTabActivity.class)));
        Intent appsIntent = new Intent(this.activity,
                AdAppRecommendActivity.class);
        this.activity.tabHost.addTab(this.activity.tabHost
                .newTabSpec("APPS").setIndicator("APPS")
                .setContent(appsIntent));
        // The radio group, not the tab widget, drives tab selection. Its listener receives this
        // task, which gives it access to the activity.
        this.activity.tabGroup = ((RadioGroup) this.activity
                .findViewById(R.id.radio_group));
        // The listener must be attached before the check calls below, because RadioGroup.check
        // notifies it, and that is how the starting tab gets shown.
        this.activity.tabGroup
                .setOnCheckedChangeListener(new TabCheckedListener(this));
        this.activity.setupTabIcons();

        // The "EXTRA_TAB_STRING" extra chooses the starting tab. "WALLPAPER", "LOCKER" and "APPS"
        // map to their buttons. A missing extra or any other value, including "THEME" or a
        // lowercase "wallpaper", selects the theme tab, since TextUtils.equals is case-sensitive.
        Intent intent = this.activity.getIntent();
        this.activity.tabExtra = null;
        if (intent != null)
            this.activity.tabExtra = this.activity.getIntent()
                    .getStringExtra("EXTRA_TAB_STRING");
        if (this.activity.tabExtra == null) {
            this.activity.tabGroup.check(R.id.theme_tab);
        } else {
        	if(TextUtils.equals(this.activity.tabExtra, "WALLPAPER")){
        		this.activity.tabGroup.check(R.id.wallpaper_tab);
        	}else if(TextUtils.equals(this.activity.tabExtra, "LOCKER")){
        		this.activity.tabGroup.check(R.id.lock_tab);
        	}else if(TextUtils.equals(this.activity.tabExtra, "APPS")){
        		this.activity.tabGroup.check(R.id.apps_tab);
        	}else{
        		this.activity.tabGroup.check(R.id.theme_tab);
        	}
        }
    }
}
