/*
 * Refreshes the store tab host's apps tab icon when a broadcast with the app-picks-new action
 * arrives; a null intent or any other action is ignored. The apps tab radio button is looked up
 * only once and cached on the activity before updateAppsTabIcon is called.
 */
package com.sytenia.launchers6.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.sytenia.launchers6.R;

final class TabHostNewAppReceiver extends BroadcastReceiver {
    TabHostNewAppReceiver(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    final KKStoreTabHostActivity activity;

    public final void onReceive(Context context, Intent intent) {
        if ((intent != null)
                && (TextUtils.equals(intent.getAction(),
                "com.kk.launcher.ACTION_APP_PICKS_IS_NEW"))) {
            if (this.activity.appsTab == null) {
                this.activity.appsTab = ((RadioButton) this.activity
                        .findViewById(R.id.apps_tab));
            }
            this.activity.updateAppsTabIcon();
        }
    }
}
