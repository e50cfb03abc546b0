/*
 * Installed tab of the locker theme store: lists each package that has an activity for the theme
 * action intent, in a grid built on the first onShow and refilled in place by reload. Tapping a
 * cell opens an options dialog handled by InstalledItemClickListener, and applyTheme marks one
 * entry selected and broadcasts the change to the locker. The selected package lives in the static
 * selectedPackage, which LockerOnlineView also reads. Hooks are expected in the order constructor,
 * onLoad, onShow, with onRelease last.
 */
package com.sytenia.launchers6.theme.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.dialog.ItemOptionsDialog;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.AppActionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LockerInstalledView extends TabView implements
        AdapterView.OnItemClickListener {


    /**
     * Static, so it is shared by every instance and read by LockerOnlineView.isCurrentTheme;
     * setCurrentTheme and applyTheme write it.
     */
    public static String selectedPackage;
    public static int tabIndex = 0;

    private GridView gridView;
    private ThemeListAdapter themeAdapter;
    List installedThemes;
    /**
     * Maps each theme title to its position; a repeated title keeps the last position put.
     */
    private HashMap positionByLabel;

    /**
     * True until the first onShow builds the adapter; onRelease also clears it so later shows
     * build nothing.
     */
    private boolean needsReload = true;

    private List pendingItems = new ArrayList();

    private String themeAction = "com.apps.mynote.theme.action";
    Context context;

    public LockerInstalledView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public LockerInstalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public LockerInstalledView(Context context, AttributeSet attrs,
            int defStyle) {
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

        positionByLabel = new HashMap();
    }

    @Override
    public final void setCurrentTheme(String themeId) {
        this.selectedPackage = themeId;
        super.setCurrentTheme(themeId);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        // Only the first show loads and creates an adapter; later refreshes go through reload,
        // which keeps the same adapter.
        if (needsReload) {
            loadInstalledThemes();

            if (themeAdapter != null) {
                themeAdapter.release();
            }
            themeAdapter = new ThemeListAdapter(context, installedThemes);
            gridView.setAdapter(themeAdapter);

            needsReload = false;
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    /**
     * Clears the list in place rather than replacing it, keeping the object that onShow handed to
     * the adapter. Any exception or OutOfMemoryError during the query is swallowed, leaving
     * whatever entries were collected before it.
     */
    private void loadInstalledThemes() {
        if (installedThemes != null) {
            installedThemes.clear();
        }
        else {
            installedThemes = new ArrayList();
        }

        if (positionByLabel == null) {
            positionByLabel = new HashMap();
        }
        else {
            positionByLabel.clear();
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            List activities = packageManager.queryIntentActivities(
                    new Intent(themeAction), 0);
            collectResolvedThemes(packageManager, activities);
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Keeps the first activity per package name by scanning the entries already added. Position
     * counts every resolved activity, skipped ones included: with activities A, A again, then B,
     * entry B sits at list index 1 but gets position 2.
     */
    private void collectResolvedThemes(PackageManager packageManager,
            List activities) {
        // Always 0 here because the list was just cleared, so position holds the index among
        // resolved activities. For example, the third activity gets 2.
        int size = installedThemes.size();
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo ri = (ResolveInfo) activities.get(i);
            ThemeInfo theme = new ThemeInfo();
            theme.packageName = ri.activityInfo.packageName;
            theme.title = ri.activityInfo.loadLabel(packageManager).toString();
            // Only the entry matching the current selectedPackage starts out selected.
            theme.selected = TextUtils.equals(theme.packageName,
                    selectedPackage);
            theme.position = (i + size);

            boolean duplicate = false;
            for (Iterator iterator = installedThemes.iterator(); iterator
                    .hasNext();) {
                if (TextUtils.equals(((ThemeInfo) iterator.next()).packageName,
                        theme.packageName)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                installedThemes.add(theme);
                positionByLabel.put(theme.title, Integer.valueOf(theme.position));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        final ItemOptionsDialog dialog = new ItemOptionsDialog(context);
        final String packageName = ((ThemeInfo) installedThemes.get(position)).packageName;
        final String title = ((ThemeInfo) installedThemes.get(position)).title;
        ListView listView = new ListView(context);
        List items = new ArrayList();
        items.add(context.getString(R.string.theme_apply));
        items.add(context.getString(R.string.btn_share));
        items.add(context.getString(R.string.theme_rate));
        // Uninstall is offered only from the fifth cell on, and never for this app's own package;
        // the first four cells get just apply, share and rate.
        if (position != 0 && position != 1 && position != 2 && position != 3
                && !TextUtils.equals(context.getPackageName(), packageName)) {
            items.add(context.getString(R.string.theme_uninstall));
        }
        listView.setAdapter(new SimpleTextAdapter(context, items));
        dialog.setView(listView);
        listView.getLayoutParams().width = 320;
        listView.setOnItemClickListener(new InstalledItemClickListener(this, position, packageName,
                title, dialog));
        dialog.show();

    }

    /**
     * Applies the theme at the given position, or offers to install the
     * locker when it is missing.
     */
    final void applyTheme(int position) {
        // Without the com.apps.mynote package nothing is applied; the dialog's install button is
        // handled by NoteInstallClickListener.
        if (!AppActionUtil.isPackageInstalled(context, "com.apps.mynote")) {
            new AlertDialog.Builder(context, R.style.HoloLightAlertDialog)
                    .setTitle(R.string.notice)
                    .setMessage(R.string.not_install_locker_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.install, new NoteInstallClickListener(this))
                    .show();
        } else if (!((ThemeInfo) installedThemes.get(position)).selected) {
            // Tapping the entry that is already selected does nothing. Otherwise every flag is
            // cleared first so exactly one entry ends up selected, then the locker is told by
            // broadcast with the package in the package_name extra.
            for (int i = 0; i < installedThemes.size(); i++) {
                ((ThemeInfo) installedThemes.get(i)).selected = false;
            }
            ((ThemeInfo) installedThemes.get(position)).selected = true;
            selectedPackage = ((ThemeInfo) installedThemes.get(position)).packageName;
            Intent intent = new Intent("com.apps.mynote.action_change_theme");
            intent.putExtra("package_name", selectedPackage);
            context.sendBroadcast(intent);
            // Only notifies the existing adapter; the list keeps its size.
            refreshAdapter();
        }
    }
    
    final void refreshAdapter() {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void reload() {
        // Unlike onShow this keeps the current adapter and only notifies it, so nothing visible
        // changes if onShow never created one.
        loadInstalledThemes();
        refreshAdapter();
    }

    @Override
    protected final void onRelease() {
        super.onRelease();

        // Assumes onShow has run, since the adapter and list are used without null checks;
        // needsReload is cleared so a later onShow builds nothing.
        needsReload = false;
        themeAdapter.release();
        installedThemes.clear();
        positionByLabel.clear();
    }
}
