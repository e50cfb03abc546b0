/*
 * Hosts the theme store as a two-page pager, with the online view at index 0 and the installed
 * view at index 1, kept in step with a tab row. onCreate builds and loads both views before
 * attaching them, registers a receiver for package adds and removals, and starts on the installed
 * tab. The lifecycle goes to both pages whichever one is visible: onStart shows them and reloads
 * both when needsRefresh is set, onStop hides them, and onDestroy releases them, unregisters the
 * receiver and ends the process.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import com.analytics.agent.AnalyticsAgent;
import com.flurry.android.FlurryAgent;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.store.config.ThemeConfigService;
import com.sytenia.launchers6.util.AppActionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ThemeTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ThemeTab tabIndicator;
    private TabView onlineView;
    private TabView installedView;
    private ViewPager viewPager;
    private int currentTab;

    /**
     * Set through requestRefresh and used on the next onStart, which reloads both pages and clears
     * it.
     */
    boolean needsRefresh;
    private BroadcastReceiver packageReceiver;

    /**
     * Pages in pager order, index 0 online and index 1 installed, matching the tab ids.
     */
    private ArrayList pages = new ArrayList();

    // true when the screen diagonal is under 4.1 inches
    public static boolean isSmallScreen = false;

    static void requestRefresh(ThemeTabActivity activity) {
        activity.needsRefresh = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_tab_activity);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int densityDpi = dm.densityDpi;
        int width = display.getWidth();
        int height = display.getHeight();
        // Dividing the diagonal in pixels by densityDpi gives inches. Example: 480 by 800 at 240
        // dpi gives about 933 pixels, or 3.89 inches, so the screen counts as small.
        float size = (float) Math.sqrt(width * width + height * height);
        final float inches = size / densityDpi;
        // Set to true here and never cleared in this class.
        if (inches < 4.1f) {
            isSmallScreen = true;
        }

        String currentTheme = GestureSettings.getCurrentTheme(this);

        onlineView = new ThemeOnlineView(this);
        onlineView.onLoad(savedInstanceState);

        installedView = new ThemeInstalledView(this);
        // The current theme is set before onShow first builds the list, so the matching entry
        // starts out selected.
        installedView.setCurrentTheme(currentTheme);
        installedView.onLoad(savedInstanceState);

        tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpage);

        pages.add(onlineView);
        tabIndicator.addTab(0, getString(R.string.theme_online_tab_name), new ThemeFirstTabClickListener(this));
        pages.add(installedView);
        tabIndicator.addTab(1, getString(R.string.theme_installed_tab_name), new ThemeSecondTabClickListener(this));

        // start on the installed tab
        currentTab = 1;
        viewPager.setAdapter(new ThemePagerAdapter(pages));
        // currentTab must match the starting page so the guard in selectTab compares against the
        // right index.
        viewPager.setCurrentItem(currentTab);

        tabIndicator.selectTab(currentTab);

        viewPager.setOnPageChangeListener(this);

        packageReceiver = new ThemeTabPackageReceiver(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);

        // Done before the first onShow, which is where the online view loads its config.
        ThemeConfigService.init(ThemeTabActivity.this);

        // report no permanent menu key so the overflow menu is shown
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Sets the framework's private field to false through reflection; if the field is
            // absent, the exception is printed and the menu keeps its default behavior.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.pause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.theme_store_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_more_themes_item:
                // The item still goes on to the superclass handler after the search opens.
                AppActionUtil.openSearch(this, "icon pack");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
        selectTab(index);
    }

    protected final void selectTab(int index) {
        // The guard stops a loop: setCurrentItem fires onPageSelected, which calls back here with
        // the index already stored.
        if (currentTab != index && viewPager != null) {
            currentTab = index;
            viewPager.setCurrentItem(currentTab);
            tabIndicator.selectTab(currentTab);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (installedView != null) {
            // Both pages are shown on every start, and the first call builds their lists.
            installedView.onShow();
        }

        if (onlineView != null) {
            onlineView.onShow();
        }

        // The reload runs after onShow, so it refreshes lists that onShow has already built.
        if (needsRefresh) {
            onlineView.reload();
            installedView.reload();
            needsRefresh = false;
        }

        try {
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            // Analytics errors are swallowed so they cannot stop the activity from starting.
            FlurryAgent.logEvent("ThemeStore_onStart");
        } catch (Exception e) {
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

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(packageReceiver);

        // Ends the whole app process, so static state such as isSmallScreen starts fresh on the
        // next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
