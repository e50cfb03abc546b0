/*
 * Drives the app drawer end to end inside a running launcher. Fake apps are installed into the
 * shadow package manager with chosen labels and install times. Settings are written through
 * GestureSettings or the default shared preferences before the launcher starts or while it runs.
 * The drawer is opened by broadcast, and its pages, list rows, saved settings and provider rows
 * are read back. The static helpers are package-visible, so other tests in the package can reuse
 * install, idle and the title readers.
 */
package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.so.draggablegridviewpager.DraggableGridViewPager;
import com.so.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.so.draggablegridviewpager.SavedOrderComparator;
import com.so.widget.ClockWidgetView;
import com.sytenia.launchers6.database.ItemDatabase;
import com.sytenia.launchers6.database.ItemRecord;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The drawer's jobs through the running launcher: it opens with the apps in the chosen order,
 * as pages or as the sectioned list, hides the hidden apps, shows drawer folders, places widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsCustomizePagedViewTest {
    /**
     * A day in milliseconds; install times are set back by whole multiples of it, so the age
     * sections Today, This week, This month and Long ago get predictable members.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a launchable app installed daysAgo days ago. */
    static ActivityInfo install(Application app, String pkg, String label, long daysAgo) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        // The newest-first sort and the age sections are checked against this value; for example,
        // daysAgo 2 sets it 172,800,000 ms before now.
        pi.firstInstallTime = System.currentTimeMillis() - daysAgo * DAY;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // The component is pkg/pkg.Main, the same flattened form that hidden apps and saved orders
        // use, such as com.example.alpha/com.example.alpha.Main.
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // A MAIN filter with the LAUNCHER category makes the activity resolve as launchable, which
        // is what the drawer lists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        return activity;
    }

    static void idle() {
        // The worker looper is drained first so that anything it posts to the main thread runs in
        // the second call, before the test asserts.
        shadowOf(LauncherModel.getWorker().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String titleOf(View item) {
        Object tag = item.getTag();
        // Items on the widgets tab carry an AppWidgetProviderInfo and are named by its label; any
        // other tag is cast to ItemInfo and named by its title.
        return tag instanceof AppWidgetProviderInfo ? ((AppWidgetProviderInfo) tag).label : String.valueOf(((ItemInfo) tag).title);
    }

    /** The titles the drawer's grid pages show, in order. */
    static ArrayList drawerTitles(Launcher launcher) {
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        ArrayList titles = new ArrayList();
        // Every drawer child is read as an AppsCustomizePage and its children in order; the
        // sectioned list mode is read through listRows instead.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            AppsCustomizePage page = (AppsCustomizePage) drawer.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                titles.add(titleOf(page.getChildAt(j)));
            }
        }
        return titles;
    }

    /**
     * Pages are searched in order, and the first item with a matching title is returned; null
     * means no such item yet, which the widget test polls on.
     */
    static View drawerItem(Launcher launcher, String title) {
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            AppsCustomizePage page = (AppsCustomizePage) drawer.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                if (title.equals(titleOf(page.getChildAt(j)))) {
                    return page.getChildAt(j);
                }
            }
        }
        return null;
    }

    /** Opens the drawer as the toolbar's all-apps action does. */
    static void showDrawer() {
        // The broadcast reaches the running launcher, and idle() then lets it load and lay out the
        // pages.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sytenia.launchers6.ACTION_ALL_APPS"));
        idle();
    }

    /**
     * Apps and settings have to be in place before calling this, because the launcher's first load
     * reads them.
     */
    static Launcher openDrawer() {
        Launcher launcher = LauncherTesting.startLauncher();
        showDrawer();
        return launcher;
    }

    @Test
    public void drawerOpensWithTheAppsInPagesAndTapStartsOne() {
        install(app, "com.example.gamma", "Gamma", 3);
        install(app, "com.example.alpha", "Alpha", 1);
        install(app, "com.example.beta", "Beta", 2);
        install(app, "com.example.delta", "Delta", 2);
        // Two rows by two columns gives four items per page.
        GestureSettings.setNumRows(app, 2);
        GestureSettings.setNumColumns(app, 2);
        Launcher launcher = openDrawer();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
        // it fades in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, launcher.findViewById(R.id.apps_customize_pane).getAlpha(), 0f);
        // four apps and the launcher itself in pages of 2 x 2
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        // The five items fill four places on page 0, and the fifth goes to page 1.
        assertEquals(2, drawer.getChildCount());
        assertEquals(4, ((ViewGroup) drawer.getChildAt(0)).getChildCount());
        ArrayList titles = drawerTitles(launcher);
        // Only relative order is checked, because other entries may sit in between. The ages
        // differ (Gamma 3 days, Beta and Delta 2, Alpha 1), yet the expected order is
        // alphabetical.
        assertTrue(titles.toString(), titles.indexOf("Alpha") < titles.indexOf("Beta")
                && titles.indexOf("Beta") < titles.indexOf("Gamma") && titles.indexOf("Alpha") >= 0);

        // A tap starts the app's own Main activity, which is seen as the component of the next
        // started intent.
        drawerItem(launcher, "Beta").performClick();
        assertEquals(new ComponentName("com.example.beta", "com.example.beta.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void toolbarStartOpensTheDrawerAndBackClosesIt() {
        // The extra asks the launcher to show the drawer as it starts, with no broadcast.
        Intent start = new Intent(app, Launcher.class).putExtra("EXTRA_IS_START_ALL_APPS", true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, start).setup().get();
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        assertEquals(View.VISIBLE, pane.getVisibility());
        // Back hides the pane completely (GONE), not just by fading it out.
        launcher.onBackPressed();
        assertEquals(View.GONE, pane.getVisibility());
    }

    @Test
    public void sortButtonPutsTheNewestAppsFirst() {
        install(app, "com.example.alpha", "Alpha", 40);
        install(app, "com.example.beta", "Beta", 0);
        install(app, "com.example.gamma", "Gamma", 5);
        Launcher launcher = openDrawer();

        // The sort button opens a choice dialog; clicking row 1 stores sort mode 1, which the
        // assertions show orders by install time, newest first.
        launcher.findViewById(R.id.sort_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();

        assertEquals(1, GestureSettings.getAppsSortMode(app));
        ArrayList titles = drawerTitles(launcher);
        // retainAll keeps the order while dropping the other entries; ages of 0, 5 and 40 days
        // give Beta, Gamma, Alpha.
        titles.retainAll(Arrays.asList("Alpha", "Beta", "Gamma"));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), titles);
    }

    /** Section titles and items of the list page, in order ("[Title]" for a title). */
    static ArrayList listRows(Launcher launcher) {
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        // In the sectioned mode, the first drawer child is an AppListPage. Each adapter row there
        // is either a String section title or an ArrayList of ItemInfo that makes one grid row.
        ListAdapter adapter = ((AppListPage) drawer.getChildAt(0)).getListView().getAdapter();
        ArrayList rows = new ArrayList();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof String) {
                rows.add("[" + row + "]");
            } else {
                // Grid rows are flattened item by item, so the result reads as a title followed by
                // its items, and so on.
                for (Object item : (ArrayList) row) {
                    rows.add(String.valueOf(((ItemInfo) item).title));
                }
            }
        }
        return rows;
    }

    @Test
    public void listPageShowsTheAppsInSections() {
        install(app, "com.example.alpha", "Alpha", 0);
        install(app, "com.example.beta", "beta", 3);
        install(app, "com.example.nine", "9 Lives", 60);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_drawer_slide_orientation", "Vertical with category").commit();
        Launcher launcher = openDrawer();

        ArrayList rows = listRows(launcher);
        rows.retainAll(Arrays.asList("[#]", "9 Lives", "[A]", "Alpha", "[B]", "beta"));
        // Titles that start with a digit go under "#", and the lowercase beta still goes under B,
        // after Alpha.
        assertEquals(Arrays.asList("[#]", "9 Lives", "[A]", "Alpha", "[B]", "beta"), rows);
        // its rows are a grid row high; the list gets a hardware layer only where the GPU draws it
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        AppListPage page = (AppListPage) drawer.getChildAt(0);
        // A list row is the drawer's inner height divided by its row count; for example, 1000 px
        // inside the padding over 5 rows gives rows 200 px high.
        assertEquals((drawer.getMeasuredHeight() - drawer.getPaddingTop() - drawer.getPaddingBottom()) / drawer.rows, page.getItemHeight());
        assertTrue(page.getItemHeight() != page.getItemWidth());
        assertEquals(page.getListView().isHardwareAccelerated() ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE,
                page.getListView().getLayerType());

        // "Vertical": one grid that scrolls
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_drawer_slide_orientation", "Vertical").commit();
        // The running launcher picks up the preference change by itself; idle lets it swap the
        // paged content for the scrolling grid.
        idle();
        SimpleAllAppsView simple = (SimpleAllAppsView) launcher.findViewById(R.id.simple_all_apps);
        assertEquals(View.VISIBLE, simple.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.apps_customize_pane_content).getVisibility());
        // The test uses >= 3 because the three installed apps appear alongside any other entries.
        assertTrue(simple.items.size() >= 3);
    }

    @Test
    public void hiddenAppsChosenInTheChooserLeaveTheDrawer() {
        install(app, "com.example.alpha", "Alpha", 1);
        install(app, "com.example.beta", "Beta", 1);
        install(app, "com.example.gamma", "Gamma", 1);
        // Hidden apps are stored as flattened pkg/class strings.
        GestureSettings.setHiddenApps(app, new ArrayList(Arrays.asList("com.example.alpha/com.example.alpha.Main")));
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        // Calling the preference's click listener directly starts the chooser, and its intent is
        // then replayed into a real chooser activity.
        setting.findPreference("pref_drawer_hidden_apps").getOnPreferenceClickListener()
                .onPreferenceClick(setting.findPreference("pref_drawer_hidden_apps"));
        Intent intent = shadowOf(setting).getNextStartedActivity();
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.chose_apps_list);
        // Index i addresses both the chooser's apps and its list positions, so componentOf(i)
        // names the app in row i.
        for (int i = 0; i < chooser.apps.size(); i++) {
            String pkg = chooser.componentOf(i).getPackageName();
            // the apps hidden now come ticked
            assertEquals(pkg, pkg.equals("com.example.alpha"), list.isItemChecked(i));
            if (pkg.equals("com.example.beta")) {
                // The click ticks beta, while alpha stays ticked from before, so both end up
                // hidden.
                list.performItemClick(null, i, i);
            }
        }
        chooser.findViewById(R.id.chose_apps_ok).performClick();

        assertEquals(Arrays.asList("com.example.alpha/com.example.alpha.Main", "com.example.beta/com.example.beta.Main"),
                GestureSettings.getHiddenApps(app));
        // A newly started launcher with the drawer open reads the saved hidden list.
        ArrayList titles = drawerTitles(openDrawer());
        assertTrue(titles.contains("Gamma"));
        assertFalse(titles.contains("Alpha") || titles.contains("Beta"));
    }

    @Test
    public void widgetsFromTheDrawerArePlacedOnTheDesktop() throws Exception {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.label = "Weather";
        // 4 x 3 cells of the 4 x 4 desktop
        provider.minWidth = 1000;
        provider.minHeight = 300;
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.weather";
        provider.providerInfo.applicationInfo = new ApplicationInfo();
        provider.providerInfo.applicationInfo.packageName = "com.example.weather";
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        // Binding is allowed up front, so placing the provider's widget does not wait on a
        // permission prompt.
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        Launcher launcher = openDrawer();

        String[] widgets = {"Clock", "Weather"};
        // The drawer closes after each placement, so for each widget it is reopened and switched
        // to the widgets tab.
        for (String widget : widgets) {
            showDrawer();
            launcher.findViewById(R.id.widgets_tab).performClick();
            // the widget list loads off the main thread
            for (int i = 0; i < 50 && drawerItem(launcher, widget) == null; i++) {
                // It polls at most 50 times with 20 ms sleeps, about one second in all, and drains
                // both loopers each time.
                Thread.sleep(20);
                idle();
            }
            drawerItem(launcher, widget).performClick();
        }
        idle();

        assertEquals(View.GONE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
        // Desktop rows come back in _id order, which is the order they were inserted: Clock first,
        // then Weather.
        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI, new String[] {"itemType", "appWidgetId", "cellX", "cellY"},
                "container=?", new String[] {String.valueOf(ItemInfo.CONTAINER_DESKTOP)}, "_id");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(ItemInfo.ITEM_TYPE_SO_WIDGET, c.getInt(0));
        // The clock is stored with the launcher's own widget type and appWidgetId 8090, the same
        // id the drag test gives its clock item.
        assertEquals(8090, c.getInt(1));
        c.moveToNext();
        assertEquals(ItemInfo.ITEM_TYPE_APPWIDGET, c.getInt(0));
        int widgetId = c.getInt(1);
        // not beside the clock, where its span has no room, but below it
        assertEquals(0, c.getInt(2));
        assertEquals(1, c.getInt(3));
        c.close();
        // The stored id has to resolve through AppWidgetManager back to the provider that was
        // installed.
        assertEquals(provider.provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(widgetId).provider);
        ClockWidgetView clock = null;
        int frames = 0;
        for (Object view : Launcher.getWorkspace().getItemViews()) {
            // a widget sits in the frame that drags it
            frames += view instanceof WidgetFrame ? 1 : 0;
            if (view instanceof WidgetFrame && ((WidgetFrame) view).getChildAt(0) instanceof ClockWidgetView) {
                clock = (ClockWidgetView) ((WidgetFrame) view).getChildAt(0);
            }
        }
        assertEquals(2, frames);
        // The clock shows the current time in the device's time format.
        assertEquals(android.text.format.DateFormat.getTimeFormat(app).format(new java.util.Date()), clock.getTimeText());
    }

    @Test
    public void anOpenDrawerTakesInstalledAndRemovedAppsAtOnce() {
        install(app, "com.example.alpha", "Alpha", 1);
        Launcher launcher = openDrawer();

        install(app, "com.example.beta", "Beta", 0);
        // The broadcast by itself updates an already open drawer. The main looper runs the
        // receiver first, and then idle() drains the worker's reload and what it posts back.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        shadowOf(Looper.getMainLooper()).idle();
        idle();
        assertTrue(drawerTitles(launcher).contains("Beta"));

        // The package manager loses Alpha before the broadcast, so the reload can no longer find
        // it.
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        idle();
        assertFalse(drawerTitles(launcher).contains("Alpha"));
        assertTrue(drawerTitles(launcher).contains("Beta"));
    }

    /** Long-presses the item at from and lets it go on the place of the item at to. */
    static void drag(DraggableGridViewPager pager, int from, int to) {
        // Views are taken by child index, so from and to are positions among the pager's children.
        View a = pager.getChildAt(from);
        View b = pager.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        // The press lands at the center of the source. Time then moves past the long-press timeout
        // plus 50 ms, so the drag starts before any move.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        float x = b.getLeft() + b.getWidth() / 2f;
        float y = b.getTop() + b.getHeight() / 2f;
        // A single move and a release follow at the target's center, with later event times; no
        // moves in between are sent.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Idling once after setup lets the editor fill its pager before the caller reads its children.
     */
    static DraggableGridViewPager openEditor() {
        DraggableGridViewPagerTestActivity editor = Robolectric.buildActivity(DraggableGridViewPagerTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (DraggableGridViewPager) editor.findViewById(R.id.draggable_grid_view_pager);
    }

    @Test
    public void orderDraggedInTheEditorIsTheDrawerOrderOnceDone() {
        install(app, "com.example.alpha", "Alpha", 1);
        install(app, "com.example.beta", "Beta", 1);
        install(app, "com.example.gamma", "Gamma", 1);
        Launcher launcher = LauncherTesting.startLauncher();

        // Cancel leaves the order as it was
        DraggableGridViewPager pager = openEditor();
        drag(pager, 0, 2);
        pager.getRootView().findViewById(R.id.cancel).performClick();
        // Cancel writes no order records and leaves sort mode 0.
        assertEquals(0, ItemDatabase.getInstance(app).getAllRecords().size());
        assertEquals(0, GestureSettings.getAppsSortMode(app));

        pager = openEditor();
        drag(pager, 0, 2);
        pager.getRootView().findViewById(R.id.done).performClick();
        idle();

        // Done saves the dragged order as records and switches the sort mode to 3.
        assertEquals(3, GestureSettings.getAppsSortMode(app));
        app.sendBroadcast(new Intent("com.sytenia.launchers6.ACTION_ALL_APPS"));
        idle();
        ArrayList titles = drawerTitles(launcher);
        titles.retainAll(Arrays.asList("Alpha", "Beta", "Gamma"));
        // Moving the first item onto the third place shifts the others up, so Alpha, Beta, Gamma
        // become Beta, Gamma, Alpha.
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), titles);

        // an app installed since, first in the launcher's list, comes after the saved order in the editor
        install(app, "com.example.aaron", "Aaron", 0);
        // refresh reloads the launcher's apps after the install, so the editor can see Aaron.
        launcher.refresh();
        idle();
        pager = openEditor();
        titles.clear();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(titleOf(pager.getChildAt(i)));
        }
        titles.retainAll(Arrays.asList("Aaron", "Alpha", "Beta", "Gamma"));
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha", "Aaron"), titles);
    }

    @Test
    public void appsChosenForADrawerFolderMakeAFolderInTheDrawer() {
        install(app, "com.example.alpha", "Alpha", 1);
        install(app, "com.example.beta", "Beta", 1);
        install(app, "com.example.gamma", "Gamma", 1);
        install(app, "com.example.delta", "Delta", 1);
        Launcher launcher = openDrawer();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        setting.findPreference("pref_drawer_folder").getOnPreferenceClickListener()
                .onPreferenceClick(setting.findPreference("pref_drawer_folder"));
        // The chooser is started for a result, so its result code and intent are handed back to
        // the setting activity with receiveResult.
        Intent request = shadowOf(setting).getNextStartedActivityForResult().intent;
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, request).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.chose_apps_list);
        for (int i = 0; i < chooser.apps.size(); i++) {
            // Every example app except delta is ticked, so the folder gets alpha, beta and gamma.
            if (!chooser.componentOf(i).getPackageName().equals("com.example.delta")
                    && chooser.componentOf(i).getPackageName().startsWith("com.example.")) {
                list.performItemClick(null, i, i);
            }
        }
        chooser.findViewById(R.id.chose_apps_ok).performClick();
        shadowOf(setting).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();

        ArrayList titles = drawerTitles(launcher);
        assertTrue(titles.toString(), titles.contains("Delta") && !titles.contains("Alpha") && !titles.contains("Gamma"));
        // getDrawerFolders is static; its first entry is the folder just made from the three apps.
        FolderInfo folder = (FolderInfo) AppsCustomizePagedView.getDrawerFolders().get(0);
        assertEquals(3, folder.contents.size());
        // drawer folders come first
        assertTrue(((ViewGroup) drawerItem(launcher, "Delta").getParent()).getChildAt(0) instanceof FolderIcon);
        assertEquals("Folder", titles.get(0));
        // the folder's items fill its two columns row by row
        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI, new String[] {"cellX", "cellY"},
                "container=?", new String[] {String.valueOf(folder.id)}, "_id");
        // With two columns, three items take (0,0), then (1,0), then wrap to (0,1).
        ArrayList cells = new ArrayList();
        while (c.moveToNext()) {
            cells.add(c.getInt(0) + "," + c.getInt(1));
        }
        c.close();
        assertEquals(Arrays.asList("0,0", "1,0", "0,1"), cells);

        // an app of the folder that changes stays out of the drawer's apps
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        idle();
        assertFalse(drawerTitles(launcher).contains("Alpha"));
    }

    @Test
    public void sectionsFollowTheTitlesAndTheInstallAges() {
        // The accented first letter is expected under [E], next to the plain-letter titles.
        install(app, "com.example.emile", "\u00c9mile", 0);
        install(app, "com.example.maps", "3D Maps", 3);
        install(app, "com.example.zebra", "zebra", 20);
        install(app, "com.example.alpha", "Alpha", 60);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_drawer_slide_orientation", "Vertical with category").commit();
        Launcher launcher = openDrawer();
        // known names every row of interest, so retainAll removes any other entries and sections.
        java.util.List known = Arrays.asList("[#]", "3D Maps", "[A]", "Alpha", "[E]", "\u00c9mile", "[Z]", "zebra",
                "[Today]", "[This week]", "[This month]", "[Long ago]");

        ArrayList rows = listRows(launcher);
        rows.retainAll(known);
        assertEquals(Arrays.asList("[#]", "3D Maps", "[A]", "Alpha", "[E]", "\u00c9mile", "[Z]", "zebra"), rows);

        // Style 1 groups by install age, newest first. Ages of 0, 3, 20 and 60 days fall into
        // Today, This week, This month and Long ago.
        GestureSettings.setSortStyle(app, 1);
        idle();
        rows = listRows(launcher);
        rows.retainAll(known);
        assertEquals(Arrays.asList("[Today]", "\u00c9mile", "[This week]", "3D Maps", "[This month]", "zebra", "[Long ago]", "Alpha"), rows);

        // Style 2 gives the same buckets in reverse, oldest first.
        GestureSettings.setSortStyle(app, 2);
        idle();
        rows = listRows(launcher);
        rows.retainAll(known);
        assertEquals(Arrays.asList("[Long ago]", "Alpha", "[This month]", "zebra", "[This week]", "3D Maps", "[Today]", "\u00c9mile"), rows);

        // an app the saved custom order does not know yet comes after the others
        ItemDatabase database = ItemDatabase.getInstance(app);
        // Positions 0 to 2 are given to zebra, alpha and emile, while 3D Maps has no record.
        String[] saved = {"com.example.zebra", "com.example.alpha", "com.example.emile"};
        for (int i = 0; i < saved.length; i++) {
            ItemRecord rec = new ItemRecord();
            rec.componentName = saved[i] + "/" + saved[i] + ".Main";
            rec.position = i;
            database.addRecord(rec);
        }
        // loadApps reads the installed apps directly, without going through the drawer's views.
        ArrayList apps = AppsCustomizePagedView.loadApps(app);
        SavedOrderComparator order = new SavedOrderComparator(app);
        Collections.sort(apps, order);
        for (Object a : apps) {
            // Every pair must satisfy sign(compare(a, b)) == -sign(compare(b, a)), the comparator
            // contract that Collections.sort depends on.
            for (Object b : apps) {
                assertEquals(-Integer.signum(order.compare(b, a)), Integer.signum(order.compare(a, b)));
            }
        }
        ArrayList ours = new ArrayList();
        for (Object o : apps) {
            if (((AppInfo) o).componentName.getPackageName().startsWith("com.example.")) {
                ours.add(((AppInfo) o).title.toString());
            }
        }
        // The saved apps come first in their stored order, and the unknown 3D Maps comes last.
        assertEquals(Arrays.asList("zebra", "Alpha", "\u00c9mile", "3D Maps"), ours);
    }
}
