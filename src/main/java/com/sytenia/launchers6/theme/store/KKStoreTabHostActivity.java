/*
 * Store screen built on TabActivity: onCreate starts a TabHostSetupTask, and setupTabIcons sizes
 * the theme, lock, wallpaper and apps tab icons by the ratio of normal to large icon size. When
 * app picks are not yet new, the apps tab gets its plain selector and a receiver waits for the
 * new-picks broadcast; otherwise updateAppsTabIcon installs the highlighted icon at once.
 * iconScale and appsTab are set by setupTabIcons and read by updateAppsTabIcon, so that order must
 * hold. The options menu shows a store shortcut only while tabExtra is "APPS".
 */
package com.sytenia.launchers6.theme.store;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.sytenia.launchers6.BitmapDrawableWrapper;
import com.sytenia.launchers6.IconUtils;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.util.AppActionUtil;

/**
 * 
 * The main activity hosting the store tabs.
 * 
 */
public class KKStoreTabHostActivity extends TabActivity {

    ActionBar actionBar;

    TabHost tabHost;

    /**
     * Created with the activity but registered only in setupTabIcons when picks are not yet new,
     * which is why onDestroy guards its unregistration.
     */
    BroadcastReceiver picksReceiver = new TabHostNewAppReceiver(this);

    private Menu optionsMenu;


    /**
     * Tab name that onCreateOptionsMenu compares with "APPS" to decide whether the store item
     * appears.
     */
    String tabExtra;
    RadioButton appsTab;
    /**
     * Ratio applied to the minimum size of each tab icon; stays 0 until setupTabIcons runs.
     */
    float iconScale;

    RadioGroup tabGroup;

    private TabHostSetupTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Display metrics are loaded before super.onCreate and before the layout is inflated.
        ScreenInfo.loadDisplayMetrics(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_main_activity);

        // The task is kept so onDestroy can cancel it if the activity goes away before it
        // finishes.
        loadTask = new TabHostSetupTask(this);
        loadTask.execute();
    }

    final void updateMenu(boolean showIcon) {
        // Before onCreateOptionsMenu has stored a menu this is a no-op; otherwise the menu is
        // cleared each time, so false removes the store item and true leaves exactly one.
        if (optionsMenu != null) {
            optionsMenu.clear();
            if (showIcon) {
                MenuItem playStoreItem = optionsMenu
                        .add(getString(R.string.menu_google_play));
                playStoreItem.setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
                playStoreItem.setIcon(R.drawable.theme_googleplaystore);
            }
        }
    }

    /**
     * Scales the tab icons to the current icon size and highlights the apps
     * tab when new app picks are available.
     */
    final void setupTabIcons() {
        Resources resources = getResources();
        // With icon sizes of, say, 48 and 64 pixels the scale is 0.75, so a selector whose minimum
        // width is 96 gets bounds 72 wide.
        iconScale = resources.getDimension(R.dimen.app_icon_size)
                / resources.getDimension(R.dimen.app_icon_size_large);
        Drawable themeDrawable = resources.getDrawable(R.drawable.play_theme_tab_selector);
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds must come first
        // or the icon would have zero size.
        themeDrawable.setBounds(0, 0, (int) (themeDrawable.getMinimumWidth() * iconScale),
                (int) (themeDrawable.getMinimumHeight() * iconScale));
        ((RadioButton) findViewById(R.id.theme_tab)).setCompoundDrawables(null, themeDrawable, null, null);
        Drawable lockDrawable = resources.getDrawable(R.drawable.play_lock_tab_selector);
        lockDrawable.setBounds(0, 0, (int) (lockDrawable.getMinimumWidth() * iconScale),
                (int) (lockDrawable.getMinimumHeight() * iconScale));
        ((RadioButton) findViewById(R.id.lock_tab)).setCompoundDrawables(null, lockDrawable, null, null);
        Drawable wallpaperDrawable = resources.getDrawable(R.drawable.play_wallpaper_tab_selector);
        wallpaperDrawable.setBounds(0, 0, (int) (wallpaperDrawable.getMinimumWidth() * iconScale),
                (int) (wallpaperDrawable.getMinimumHeight() * iconScale));
        ((RadioButton) findViewById(R.id.wallpaper_tab)).setCompoundDrawables(null, wallpaperDrawable, null, null);
        appsTab = (RadioButton) findViewById(R.id.apps_tab);
        if (!AppPicksConfigService.isAppPicksNew(this)) {
            Drawable appsDrawable = resources.getDrawable(R.drawable.play_apps_tab_selector);
            appsDrawable.setBounds(0, 0, (int) (appsDrawable.getMinimumWidth() * iconScale),
                    (int) (appsDrawable.getMinimumHeight() * iconScale));
            appsTab.setCompoundDrawables(null, appsDrawable, null, null);
            // Until the picks become new, the plain selector is shown and the receiver listens for
            // the broadcast that reports them.
            IntentFilter picksFilter = new IntentFilter("com.kk.launcher.ACTION_APP_PICKS_IS_NEW");
            // the picks service of this app sends it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps from
                // delivering to the receiver.
                registerReceiver(picksReceiver, picksFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(picksReceiver, picksFilter);
            }
        } else {
            updateAppsTabIcon();
        }
        AppPicksConfigService.start(this, true);
    }

    /**
     * Needs appsTab and iconScale from setupTabIcons. The light bitmap serves both the checked and
     * the pressed states, and the empty state set goes last because StateListDrawable picks the
     * first matching entry and an empty set matches any state.
     */
    protected final void updateAppsTabIcon() {
        final Drawable lightDrawable = getResources().getDrawable(
                R.drawable.play_tab_apps_light);
        final Drawable normalDrawable = getResources().getDrawable(
                R.drawable.play_tab_apps);
        // The casts assume both resources decode to BitmapDrawable; IconUtils then builds the icon
        // bitmaps from their bitmaps.
        final Bitmap lightBitmap = IconUtils.createIconBitmap(this,
                ((BitmapDrawable)lightDrawable).getBitmap());
        final Bitmap normalBitmap = IconUtils.createIconBitmap(this,
                ((BitmapDrawable)normalDrawable).getBitmap());
        final StateListDrawable stateListDrawable = new StateListDrawable();
        final int selectedState = android.R.attr.state_checked;
        final int pressedState = android.R.attr.state_pressed;
        stateListDrawable.addState(new int[] {selectedState},
                new BitmapDrawableWrapper(lightBitmap));
        stateListDrawable.addState(new int[] {pressedState},
                new BitmapDrawableWrapper(lightBitmap));
        stateListDrawable.addState(new int[0],
                new BitmapDrawableWrapper(normalBitmap));

        stateListDrawable.setBounds(
                0,
                0,
                (int)(stateListDrawable.getMinimumWidth() * iconScale),
                (int)(stateListDrawable.getMinimumHeight() * iconScale));
        appsTab.setCompoundDrawables(null, stateListDrawable, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        if (tabExtra != null && TextUtils.equals(tabExtra, "APPS")) {
            updateMenu(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text, so any item whose title equals the store string takes
        // this branch; every item is reported as handled.
        if (getString(R.string.menu_google_play).equals(item.getTitle())) {
            // The store activity is started only when the com.android.vending package is
            // installed; otherwise a short toast appears.
            if (AppActionUtil.isPackageInstalled(this,
                    "com.android.vending")) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(
                        "com.android.vending",
                        "com.android.vending.AssetBrowserActivity"));
                startActivity(intent);
            }
            else {
                Toast.makeText(this,
                        R.string.activity_not_found, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, which is the case when
        // picks were already new, so the failure is swallowed.
        try {
            unregisterReceiver(picksReceiver);
        } catch (Exception e) {
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    public static void startTab(Context context, String tabString) {
        final Intent intent = new Intent(context,
                KKStoreTabHostActivity.class);
        // NEW_TASK lets callers pass a non-Activity context; the tab extra is added only for a
        // non-null name.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (tabString != null) {
            intent.putExtra("EXTRA_TAB_STRING", tabString);
        }
        context.startActivity(intent);
    }

}
