/*
 * Reacts to a tab radio button being checked. It sets the action bar title, switches the tab host
 * to the tab with the matching tag and updates the menu, all on the activity reached through the
 * setup task.
 */
package com.sytenia.launchers6.theme.store;

import android.widget.RadioGroup;

import com.sytenia.launchers6.R;

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final TabHostSetupTask setupTask;

    TabCheckedListener(TabHostSetupTask tabHostSetupTask) {
        this.setupTask = tabHostSetupTask;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The tags LOCKER, WALLPAPER, THEME and APPS are looked up by text in the tab host, so
        // they must equal the tags the tabs were added under.
        switch (checkedId) {
            case R.id.lock_tab:
                this.setupTask.activity.actionBar.setTitle(R.string.play_lock_tab_title);
                this.setupTask.activity.tabHost.setCurrentTabByTag("LOCKER");
                this.setupTask.activity.updateMenu(false);
                return;
            case R.id.wallpaper_tab:
                this.setupTask.activity.actionBar.setTitle(R.string.play_wallpaper_tab_title);
                this.setupTask.activity.tabHost.setCurrentTabByTag("WALLPAPER");
                this.setupTask.activity.updateMenu(false);
                return;
            case R.id.theme_tab:
                this.setupTask.activity.actionBar.setTitle(R.string.play_theme_tab_title);
                this.setupTask.activity.tabHost.setCurrentTabByTag("THEME");
                this.setupTask.activity.updateMenu(false);
                return;
            case R.id.apps_tab:
                this.setupTask.activity.actionBar.setTitle(R.string.play_apps_tab_title);
                this.setupTask.activity.tabHost.setCurrentTabByTag("APPS");
                // Only the apps tab passes true to updateMenu; each of the other three passes
                // false.
                this.setupTask.activity.updateMenu(true);
                return;
            // An id outside the four tabs changes neither the title, the tab nor the menu.
            default:
                return;
        }
    }
}
