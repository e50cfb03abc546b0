/*
 * Runs AppPicksConfigService.loadConfig on a background thread and hands a non-null result to the
 * activity's showPicks on the UI thread. Any exception from the load becomes null, so a failed
 * load shows nothing.
 */
package com.so.widget;

import android.os.AsyncTask;

import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;

/**
 * Reads the picks config off the UI thread; nothing is shown when there is none.
 */
final class PicksLoadTask extends AsyncTask<Void, Void, String> {
    private final PicksShowAllActivity activity;

    PicksLoadTask(PicksShowAllActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Void... params) {
        try {
            return AppPicksConfigService.loadConfig();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String config) {
        if (config != null) {
            activity.showPicks(config);
        }
    }
}
