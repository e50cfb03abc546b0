/*
 * Online tab of the locker theme store: on its first onShow it clears onlineThemes and runs a
 * ThemeListLoadTask on the thread pool for page 1, and reload cancels any running task and starts
 * one for page 2. resetAdapter and notifyAdapterChanged rebuild or refresh the grid over that same
 * list object. Tapping a cell passes that theme's package to AppActionUtil.openPackage.
 */
package com.sytenia.launchers6.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.AppActionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerOnlineView extends TabView implements
        AdapterView.OnItemClickListener {
    /**
     * Static flag read by LockerThemeTabActivity.selectTab; while it is false, switching tabs
     * shows the applying-theme progress dialog.
     */
    public static boolean applyingTheme = false;

    GridView gridView;
    ThemeListAdapter themeAdapter;

    List onlineThemes;

    ThemeListLoadTask loadTask;

    /**
     * Cleared after the first show and by onRelease, so the automatic page 1 load happens at most
     * once.
     */
    private boolean firstLoad = true;

    int pendingPage = 0;

    /**
     * Set only by the two-argument constructor; the AttributeSet constructors leave it null.
     */
    ProgressDialog progressDialog;
    Context context;

    public LockerOnlineView(Context context, ProgressDialog progressDialog) {
        super(context);

        this.context = context;
        initView();
        this.progressDialog = progressDialog;
    }

    public LockerOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public LockerOnlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_list_view, this, true);
    }

    @Override
    protected final void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected final void onShow() {
        super.onShow();

        if (firstLoad) {
            loadThemes(1);
            firstLoad = false;
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    /**
     * Replaces the grid adapter with a new one over the current theme list.
     */
    final void resetAdapter() {
        // Needs gridView from onLoad; the old adapter is released before it is replaced.
        if (themeAdapter != null) {
            themeAdapter.release();
        }
        themeAdapter = new ThemeListAdapter(context, onlineThemes);
        gridView.setAdapter(themeAdapter);
    }

    final String readThemeConfig() {
        InputStream is = this.getResources().openRawResource(
                R.raw.locker_theme_config);
        String config = null;
        try {
            // The buffer is sized from available() and filled by one read, so the result holds
            // only what that read returns; an empty read or an IOException yields null.
            int size = is.available();
            byte[] buffer = new byte[size];
            int read = is.read(buffer);
            if (read > 0) {
                config = new String(buffer, 0, read).trim();
                return config;
            }
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return config;
    }

    private void loadThemes(int page) {
        // Clearing in place keeps the list object that resetAdapter passed to any existing
        // adapter.
        if (onlineThemes != null) {
            onlineThemes.clear();
        }
        else {
            onlineThemes = new ArrayList();
        }
        loadTask = new ThemeListLoadTask(this, (byte) 0);
        // The thread-pool executor lets this task run alongside other AsyncTasks rather than
        // waiting in the default serial queue; the page is its only parameter.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.valueOf(page));
    }

    /**
     * TextUtils.equals counts two nulls as equal, so a null name matches when no theme is
     * selected.
     */
    static boolean isCurrentTheme(String packageName) {
        return TextUtils.equals(packageName, LockerInstalledView.selectedPackage);
    }

    /**
     * Returns the package names that are not installed, in input order. A null list gives null.
     */
    public static List filterInstalled(Context context, List packageNames) {
        List result = null;
        // An empty list gives an empty list; for names a and b with only b installed, the result
        // is just a.
        if (packageNames != null) {
            result = new ArrayList();
            Iterator iterator = packageNames.iterator();
            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();
                if (!AppActionUtil.isPackageInstalled(context,
                        packageName)) {
                    result.add(packageName);
                }
            }
        }
        return result;
    }

    @Override
    protected final void onRelease() {
        super.onRelease();

        // Prevents a later onShow from starting a fresh load after release; the running task is
        // cancelled with interruption allowed.
        firstLoad = false;
        if (onlineThemes != null) {
            onlineThemes.clear();
        }
        if (themeAdapter != null) {
            themeAdapter.release();
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeInfo themeInfo = (ThemeInfo) onlineThemes.get(position);
        AppActionUtil.openPackage(context, themeInfo.packageName);

    }

    final void notifyAdapterChanged() {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void reload() {
        // An older task is cancelled with interruption before page 2 is requested into the cleared
        // list.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadThemes(2);
    }
}
