/*
 * Activity for the locker theme store that pages between two TabViews, online at index 0 and
 * installed at index 1, in a ViewPager with a ThemeTab indicator, opening on the installed page.
 * Lifecycle calls are forwarded to the views: onStart shows them, onStop hides them and onDestroy
 * releases them. A receiver for package added and removed broadcasts is registered in onCreate and
 * unregistered in onDestroy, and any activity result reloads the installed list.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.analytics.sdk.AnalyticsAgent;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.LockerThemeConfigService;

import java.util.ArrayList;

/**
 * Theme store main UI activity.
 */
public class LockerThemeTabActivity extends Activity implements
        ViewPager.OnPageChangeListener {
	
    public static String themeAction = "com.apps.mynote.theme.action";


    TabView onlineView;
    TabView installedView;

    private ViewPager viewPager;
    private ThemeTab tabIndicator;

    private int currentPage;

    private ArrayList tabViews = new ArrayList();

    private BroadcastReceiver packageReceiver;
    /**
     * When true at the next onStart, both views reload once and the flag is cleared.
     */
    private boolean pendingRefresh;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_tab_activity);

        progressDialog = new ProgressDialog(this);

        String currentTheme = null;

        if (getIntent() != null) {
            currentTheme = getIntent().getStringExtra(
                    "EXTRA_CURRENT_THEME");
        }

        onlineView = new LockerOnlineView(this, progressDialog);
        onlineView.onLoad(savedInstanceState);

        installedView = new LockerInstalledView(this);
        // The current theme is set before onLoad so the installed view has its selected package
        // before any list is built.
        installedView.setCurrentTheme(currentTheme);
        installedView.onLoad(savedInstanceState);

        tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
        this.viewPager = (ViewPager) findViewById(R.id.viewpage);

        // List order must match the indices passed to addTab, because the same position is handed
        // to both setCurrentItem and the indicator's selectTab.
        tabViews.add(onlineView);
        tabIndicator.addTab(
                0,
                getString(R.string.theme_online_tab_name),
                new LockerFirstTabClickListener(this));

        tabViews.add(installedView);
        tabIndicator
                .addTab(1,
                        getString(R.string.theme_installed_tab_name),
                        new LockerSecondTabClickListener(this));
        
        currentPage = 1;

        viewPager.setAdapter(new ThemePagerAdapter(tabViews));
        viewPager.setCurrentItem(currentPage);
        tabIndicator.selectTab(currentPage);
        // The listener is attached after the initial setCurrentItem, so opening on page 1 does not
        // pass through selectTab.
        viewPager.setOnPageChangeListener(this);

        packageReceiver = new LockerPackageReceiver(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package scheme is needed because package added and removed broadcasts carry a
        // package: data URI.
        packageFilter.addDataScheme("package");

        registerReceiver(packageReceiver, packageFilter);

        LockerThemeConfigService.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the installed list for every result, whatever the request or result code.
        installedView.reload();
    }

    protected final void selectTab(int position) {
        // Re-selecting the current page, or a call before the pager exists, does nothing; the
        // indicator is kept in step with the pager.
        if (currentPage != position && viewPager != null) {
            currentPage = position;
            viewPager.setCurrentItem(currentPage);
            tabIndicator.selectTab(currentPage);

            // Each real page change shows the applying-theme dialog unless
            // LockerOnlineView.applyingTheme is set.
            if (!LockerOnlineView.applyingTheme) {
                progressDialog.setMessage(getResources().getString(
                        R.string.applying_theme));
                progressDialog.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (installedView != null) {
            // Both views receive onShow on every start; only their first call loads anything.
            installedView.onShow();
        }
        if (onlineView != null) {
            onlineView.onShow();
        }

        if (pendingRefresh) {
            onlineView.reload();
            installedView.reload();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (installedView != null) {
            installedView.onHide();
        }
        if (onlineView != null) {
            onlineView.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (installedView != null) {
            installedView.onRelease();
        }
        if (onlineView != null) {
            onlineView.onRelease();
        }

        unregisterReceiver(packageReceiver);

        // After releasing the views and unregistering, the whole process is killed, ending every
        // other component running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }
}
