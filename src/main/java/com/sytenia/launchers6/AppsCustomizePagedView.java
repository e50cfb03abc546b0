/*
 * Builds the drawer's pages from the settings and the model. refresh reads grid size, icon scales,
 * labels, orientation and loop setting and reloads the filtered, sorted apps through loadApps.
 * syncPages then replaces every child page with one AppListPage in category mode, or with as many
 * AppsCustomizePage grids as getPageItems needs. Widgets load on a worker thread through
 * loadWidgets and are swapped in on the main thread. A click starts an app or calls placeWidget,
 * which tries a silent bind and otherwise asks the user, with onBindResult finishing;
 * pendingWidgetId, pendingWidget, widgetBindResult and dragInProgress carry that state between the
 * steps.
 */
package com.sytenia.launchers6;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.so.draggablegridviewpager.SavedOrderComparator;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The app drawer: the installed apps that are not hidden, with the drawer folders first, in pages
 * of the drawer grid (rows and columns of the settings, landscape ones when turned sideways), or
 * as the one sectioned list page when the drawer orientation says "Vertical with category". The
 * same pages show the widgets that can be placed on the desktop.
 */
public class AppsCustomizePagedView extends PagedView implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Whether every newly installed app also gets a desktop shortcut; when off, only games do
     * (into the game folder). Read by PackageChangeTask.
     */
    public static boolean allAppsEnabled = true;
    /**
     * Whether an item picked in the drawer is on its way to the desktop: from the pick of a widget
     * until it is placed or given up.
     */
    public static boolean dragInProgress;

    /** The container of folders made in the drawer (the desktop is -100, the dock -101). */
    public static final long CONTAINER_DRAWER = -102;
    /** The request that asks the user to let the launcher bind a widget (ACTION_APPWIDGET_BIND). */
    public static final int REQUEST_BIND_APPWIDGET = 11;

    /**
     * The orientation key is read through GestureSettings.getString, and the label and loop keys
     * from the default shared preferences. The two orientation values are compared exactly, so any
     * other value means the horizontal paged drawer.
     */
    static final String KEY_ORIENTATION = "pref_drawer_slide_orientation";
    static final String KEY_SHOW_LABEL = "pref_drawer_show_label";
    static final String KEY_LOOP = "pref_drawer_loop";
    static final String ORIENTATION_VERTICAL = "Vertical";
    static final String ORIENTATION_CATEGORY = "Vertical with category";
    /** How long a widget load waits, so that opening the drawer stays smooth. */
    private static final int WIDGET_LOAD_DELAY = 150;

    Launcher launcher;
    /** The drawer pane this view sits in. */
    AppsCustomizePane host;
    /** The apps the drawer shows (AppInfo), hidden ones and drawer-folder contents left out, in the chosen order. */
    ArrayList apps = new ArrayList();
    /** The widgets to place: AppWidgetProviderInfo, and AppInfo items of the built-in widgets. */
    ArrayList widgets = new ArrayList();
    /** The id allocated for the widget being placed, -1 when none. */
    int pendingWidgetId = -1;
    /** 1 once the pending widget id is bound to its provider. */
    int widgetBindResult;
    WidgetProviderInfo pendingWidget;

    /**
     * These are defaults until refresh, which takes them from GridProfile and never sets them
     * below 1, so the page code can divide by them.
     */
    int columns = 4;
    int rows = 4;
    private float iconScaleX = 1f;
    private float iconScaleY = 1f;
    private boolean showLabels = true;
    private boolean listMode;
    /**
     * Decides which list getPageItems returns: the widgets, or the drawer folders followed by the
     * apps.
     */
    private ContentType contentType = ContentType.Applications;
    /**
     * The latest widget load; a load whose task is no longer this one is discarded when it
     * finishes.
     */
    private CancellableTask widgetTask;
    /**
     * A main-thread handler through which the loader thread hands back its result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppsCustomizePagedView(Context context) {
        this(context, null);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setup(Launcher launcher) {
        this.launcher = launcher;
        // setup must come before anything shows, because syncPages does nothing while launcher is
        // null.
        refresh();
    }

    public ContentType getContentType() {
        return contentType;
    }

    /** Shows the apps or the widgets; the widget list is loaded anew each time. */
    public void setContentType(ContentType type) {
        contentType = type;
        if (type == ContentType.Widgets) {
            // The load runs asynchronously, so syncPages below first shows the previous widget
            // list, and the loader's completion shows the new one.
            loadWidgets();
        }
        syncPages();
    }

    /** Opens on the apps or the widgets, with the settings and the apps as they are now. */
    void show(ContentType type) {
        contentType = type;
        if (type == ContentType.Widgets) {
            loadWidgets();
        }
        // Unlike setContentType, this also re-reads the settings and the app list.
        refresh();
    }

    /**
     * Takes up the drawer settings (grid, icon scales, labels, orientation, sort order, hidden
     * apps) and the model's apps anew, and rebuilds the pages.
     */
    public void refresh() {
        Context context = getContext();
        GridProfile grid = GridProfile.getInstance(context);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape uses its own column and row counts; the portrait counts are cast to int, and
        // both are raised to at least 1.
        columns = Math.max(1, landscape ? grid.landscapeColumns : (int) grid.numColumns);
        rows = Math.max(1, landscape ? grid.landscapeRows : (int) grid.numRows);
        iconScaleX = GestureSettings.getDrawerWidthScale(context);
        iconScaleY = GestureSettings.getDrawerHeightScale(context);
        showLabels = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW_LABEL, true);
        String orientation = GestureSettings.getString(context, KEY_ORIENTATION);
        listMode = ORIENTATION_CATEGORY.equals(orientation);
        // verticalLayout and loopPages are inherited fields; category mode is neither vertical nor
        // looping.
        verticalLayout = ORIENTATION_VERTICAL.equals(orientation);
        // endless scrolling is for the horizontal drawer only
        loopPages = !listMode && !verticalLayout
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_LOOP, false);
        apps = loadApps(context);
        syncPages();
        // A null host skips updateVisibleView; the pages are rebuilt either way.
        if (host != null) {
            host.updateVisibleView();
        }
    }

    /**
     * The model's apps as the drawer shows them: without hidden apps and the apps put into drawer
     * folders, sorted by the chosen order.
     */
    static ArrayList loadApps(Context context) {
        LauncherModel model = LauncherAppState.getInstance().getModel();
        ArrayList list;
        // The model's list is copied under its lock, so filtering and sorting work on a private
        // list while the model may change appsList.data.
        synchronized (model.appsList) {
            list = new ArrayList(model.appsList.data);
        }
        filterApps(context, list);
        removeDrawerFolderApps(list);
        Collections.sort(list, getAppComparator(context));
        return list;
    }

    /** Takes the hidden apps (GestureSettings.getHiddenApps) out of the list. */
    public static void filterApps(Context context, ArrayList list) {
        ArrayList hidden = GestureSettings.getHiddenApps(context);
        // With nothing hidden the list is left as it is; otherwise null entries are removed along
        // with the hidden ones.
        if (hidden.isEmpty()) {
            return;
        }
        for (Iterator it = list.iterator(); it.hasNext();) {
            AppInfo app = (AppInfo) it.next();
            // Hidden apps are matched by ComponentName.flattenToString, the package and class
            // joined by a slash.
            if (app == null || hidden.contains(app.componentName.flattenToString())) {
                it.remove();
            }
        }
    }

    private static void removeDrawerFolderApps(ArrayList list) {
        // Collects the components of every drawer-folder item's intent; items without an intent or
        // component cannot match and are ignored.
        HashSet inFolders = new HashSet();
        ArrayList folders = getDrawerFolders();
        for (int i = 0; i < folders.size(); i++) {
            ArrayList contents = ((FolderInfo) folders.get(i)).contents;
            for (int j = 0; j < contents.size(); j++) {
                Intent intent = ((ItemInfo) contents.get(j)).intent;
                if (intent != null && intent.getComponent() != null) {
                    inFolders.add(intent.getComponent());
                }
            }
        }
        if (inFolders.isEmpty()) {
            return;
        }
        for (Iterator it = list.iterator(); it.hasNext();) {
            if (inFolders.contains(((AppInfo) it.next()).componentName)) {
                it.remove();
            }
        }
    }

    /** The folders made in the drawer, by title. */
    static ArrayList getDrawerFolders() {
        ArrayList result = new ArrayList();
        // LauncherModel.folders is read under sBgLock. The result is a new list the caller may
        // change, as getPageItems does by appending the apps.
        synchronized (LauncherModel.sBgLock) {
            for (Iterator it = LauncherModel.folders.values().iterator(); it.hasNext();) {
                FolderInfo folder = (FolderInfo) it.next();
                if (folder.container == CONTAINER_DRAWER) {
                    result.add(folder);
                }
            }
        }
        Collections.sort(result, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                // Folders sort by title, ignoring case; a null title sorts as the text "null".
                return String.valueOf(((FolderInfo) lhs).title).compareToIgnoreCase(String.valueOf(((FolderInfo) rhs).title));
            }
        });
        return result;
    }

    /**
     * The order of the sort style: 0 by name, 1 newest install first, 2 oldest install first,
     * 3 the custom order of the order editor.
     */
    static Comparator getAppComparator(Context context) {
        switch (GestureSettings.getAppsSortMode(context)) {
            case 1:
                return new InstallTimeComparator(true);
            case 2:
                return new InstallTimeComparator(false);
            case 3:
                return new SavedOrderComparator(context);
            default:
                // Any other mode, including 0, sorts by name.
                return LauncherModel.getAppNameComparator();
        }
    }

    /** By install time, then by name for apps installed at the same time. */
    static final class InstallTimeComparator implements Comparator {
        private final boolean newestFirst;
        private final Comparator names = LauncherModel.getAppNameComparator();

        InstallTimeComparator(boolean newestFirst) {
            this.newestFirst = newestFirst;
        }

        public int compare(Object lhs, Object rhs) {
            long a = ((AppInfo) lhs).firstInstallTime;
            long b = ((AppInfo) rhs).firstInstallTime;
            if (a != b) {
                // For newest first, an older entry returns 1 and goes after: times 100 and 200 put
                // 200 first, and an entry with time 0 goes last. For oldest first the signs flip.
                return (a < b) == newestFirst ? 1 : -1;
            }
            // Apps with the same install time fall back to name order, which keeps them in a fixed
            // order.
            return names.compare(lhs, rhs);
        }
    }

    /**
     * Drops the apps of the given components (ComponentName) and adds the given apps (AppInfo)
     * that are neither hidden nor in a drawer folder, then shows the pages anew.
     */
    public void updateApps(ArrayList removed, ArrayList added) {
        if (removed != null && !removed.isEmpty()) {
            for (Iterator it = apps.iterator(); it.hasNext();) {
                // removed holds ComponentName objects, compared to each app's component with
                // equals.
                if (removed.contains(((AppInfo) it.next()).componentName)) {
                    it.remove();
                }
            }
        }
        if (added != null && !added.isEmpty()) {
            // The list is copied so the filters below do not change the caller's list.
            ArrayList list = new ArrayList(added);
            filterApps(getContext(), list);
            removeDrawerFolderApps(list);
            for (int i = 0; i < list.size(); i++) {
                AppInfo app = (AppInfo) list.get(i);
                // Components already shown are skipped, so a repeated add does not show an app
                // twice.
                if (findApp(app.componentName) == null) {
                    apps.add(app);
                }
            }
            // The list is re-sorted only when something was added; removals keep the existing
            // order.
            Collections.sort(apps, getAppComparator(getContext()));
        }
        syncPages();
    }

    /** Gives the app the icon and title chosen in the icon editor; updatePages shows them. */
    public void updateAppIcon(ComponentName component, Bitmap icon, String title) {
        AppInfo app = findApp(component);
        if (app == null) {
            return;
        }
        if (icon != null) {
            // A null icon or title leaves the current one, so either can be changed alone.
            app.iconBitmap = icon;
        }
        if (title != null) {
            app.title = title;
        }
    }

    /** Shows the items' icons and titles anew on every page. */
    public void updatePages() {
        // Every child is cast to AppsCustomizePage, as syncPages adds them, list page included.
        for (int i = 0; i < getChildCount(); i++) {
            ((AppsCustomizePage) getChildAt(i)).updatePage();
        }
    }

    /**
     * A linear search that returns null when the component is not in apps.
     */
    private AppInfo findApp(ComponentName component) {
        for (int i = 0; i < apps.size(); i++) {
            AppInfo app = (AppInfo) apps.get(i);
            if (app.componentName.equals(component)) {
                return app;
            }
        }
        return null;
    }

    /** What the grid pages show: the drawer folders then the apps, or the widgets. */
    ArrayList getPageItems() {
        if (contentType == ContentType.Widgets) {
            return widgets;
        }
        // A fresh list is built on each call, with folders ahead of apps, so the first grid cells
        // hold the folders.
        ArrayList items = getDrawerFolders();
        items.addAll(apps);
        return items;
    }

    /** Makes the pages the content needs and fills them. */
    void syncPages() {
        if (launcher == null) {
            return;
        }
        // The current page number is taken before the pages are removed and restored after they
        // are refilled.
        int current = getCurrentPage();
        removeAllViews();
        if (listMode && contentType == ContentType.Applications) {
            addView(new AppListPage(launcher, this));
        } else {
            AppsCustomizePage first = new AppsCustomizePage(launcher, this);
            addView(first);
            // The first page works out how many pages the content needs; the others get pageIndex
            // 1 upward, while the first keeps 0.
            int count = first.getPageCount();
            for (int i = 1; i < count; i++) {
                AppsCustomizePage page = new AppsCustomizePage(launcher, this);
                page.pageIndex = i;
                addView(page);
            }
        }
        loadPages();
        setCurrentPage(current);
    }

    private void loadPages() {
        // Before the first measure these come out as 0 or negative; the pages clamp negatives to
        // 0.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            AppsCustomizePage page = (AppsCustomizePage) getChildAt(i);
            page.setPageSize(width, height);
            page.loadPage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The list page sizes its rows from the page size: load again once it is known.
        post(new PagedViewRefreshRunnable(this));
    }

    // Item views

    /** The view of a drawer item: an app, a drawer folder (opened by the launcher), or a widget to place. */
    View createItemView(Object item, ViewGroup parent) {
        if (item instanceof FolderInfo) {
            // Folders get their FolderIcon, without the click handlers set below.
            return FolderIcon.create(launcher, parent, (FolderInfo) item);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.apps_customize_application, parent, false);
        view.setTag(item);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // The tag is set before applyItemView, which reads the item from it.
        applyItemView(view);
        return view;
    }

    /** Shows the icon and title of the item in the view's tag. */
    void applyItemView(View view) {
        // Folder icons, and any view that is not a BubbleTextView, are left as they are.
        if (!(view instanceof BubbleTextView)) {
            return;
        }
        BubbleTextView icon = (BubbleTextView) view;
        Object item = icon.getTag();
        CharSequence title = null;
        Drawable drawable = null;
        if (item instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
            title = info.label;
            // Density 0 asks for the display's density; a provider without a preview falls back to
            // its icon.
            drawable = info.loadPreviewImage(getContext(), 0);
            if (drawable == null) {
                drawable = info.loadIcon(getContext(), 0);
            }
        } else if (item instanceof AppInfo && ((AppInfo) item).itemType == ItemInfo.ITEM_TYPE_SO_WIDGET) {
            title = ((AppInfo) item).title;
            drawable = getResources().getDrawable(WidgetHelper.getPreviewResId((AppInfo) item));
        } else if (item instanceof AppInfo) {
            AppInfo app = (AppInfo) item;
            title = app.title;
            drawable = app.iconBitmap != null ? new BitmapDrawable(getResources(), app.iconBitmap)
                    : LauncherAppState.getInstance().getIconCache().getDefaultIcon();
        }
        if (drawable != null) {
            int size = LauncherAppState.getInstance().getGrid().getDeviceProfile().iconSize;
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here: an
            // icon size of 96 with scales 1.2 and 1.0 gives 115 by 96.
            drawable.setBounds(0, 0, Math.round(size * iconScaleX), Math.round(size * iconScaleY));
        }
        icon.setCompoundDrawables(null, drawable, null, null);
        icon.setText(title);
        icon.setContentDescription(title);
        // The title is still set as text and content description when labels are hidden through
        // setTextVisibility.
        icon.setTextVisibility(showLabels);
    }

    /** An app starts; a widget goes to the desktop. */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Both system providers and built-in widget entries (ITEM_TYPE_SO_WIDGET) are placed; only
        // other AppInfo entries are launched.
        if (tag instanceof AppWidgetProviderInfo || (tag instanceof AppInfo
                && ((AppInfo) tag).itemType == ItemInfo.ITEM_TYPE_SO_WIDGET)) {
            placeWidget(tag);
        } else if (tag instanceof AppInfo) {
            // A copy of the entry's intent is passed, with the entry itself as the tag.
            launcher.startActivitySafely(new Intent(((AppInfo) tag).intent), tag);
        }
    }

    /** A long press on an app: its quick menu, whose edit opens the icon editor for the drawer. */
    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        // Widgets and non-app tags return false, leaving the long press unconsumed.
        if (!(tag instanceof AppInfo) || ((AppInfo) tag).itemType == ItemInfo.ITEM_TYPE_SO_WIDGET) {
            return false;
        }
        launcher.showQuickMenu(v, (ItemInfo) tag, ContainerType.APPS_CUSTOMIZE);
        return true;
    }

    // Widgets

    /** Loads the widget list off the main thread (see loadInBackground) and shows it when done. */
    void loadWidgets() {
        if (widgetTask != null) {
            // Any older task is cancelled, and its result is also ignored because widgetTask no
            // longer points to it.
            widgetTask.cancel();
        }
        final CancellableTask task = new CancellableTask(ContentType.Widgets);
        final TaskResult result = new TaskResult();
        widgetTask = task;
        final TaskRunner runner = new DelayedTaskRunner(this, WIDGET_LOAD_DELAY);
        new Thread(new Runnable() {
            public void run() {
                // execute runs on this worker thread, so the delay and the provider query do not
                // block the main thread; the result is handed over through handler.
                runner.execute(task, result);
                handler.post(new Runnable() {
                    public void run() {
                        // This check runs on the main thread, where widgetTask is also set, so a
                        // newer loadWidgets call always wins.
                        if (!result.isCancelled() && widgetTask == task) {
                            // The list is replaced whole; the pages are rebuilt now only if
                            // widgets are showing, otherwise on the next switch.
                            widgets = result.items;
                            if (contentType == ContentType.Widgets) {
                                syncPages();
                            }
                        }
                    }
                });
            }
        }, "drawer-widgets").start();
    }

    /**
     * Runs on the loader thread: the widget providers of the system and the built-in widgets of
     * WidgetHelper, sorted by label.
     */
    void loadInBackground(CancellableTask task, TaskResult result) {
        if (task.isCancelled()) {
            return;
        }
        Context context = getContext();
        List providers = AppWidgetManager.getInstance(context).getInstalledProviders();
        ArrayList items = new ArrayList();
        if (providers != null) {
            items.addAll(providers);
        }
        // System providers and built-in widget AppInfo entries end up in one list, so both kinds
        // share one label order.
        items.addAll(WidgetHelper.createList());
        Collections.sort(items, new AppLabelComparator(context.getPackageManager()));
        // The cancel is checked again after the slow provider query, so a cancelled load leaves
        // result.items unchanged.
        if (!task.isCancelled()) {
            result.items.addAll(items);
        }
    }

    /**
     * Puts the widget on the desktop. A built-in widget is added at once; a system widget gets a
     * widget id bound to its provider first (AllocateAndBindWidgetRunnable), or the user is asked
     * to allow the binding, and the launcher completes it on the answer.
     */
    void placeWidget(Object item) {
        // dragInProgress is set first and cleared in addWidgetToDesktop or on a refused bind.
        dragInProgress = true;
        if (item instanceof AppInfo) {
            AppInfo builtIn = (AppInfo) item;
            // A built-in widget needs no id binding: its span comes from WidgetHelper, and it is
            // stored as a fresh ITEM_TYPE_SO_WIDGET entry, leaving the list entry untouched.
            android.graphics.Point span = WidgetHelper.getSpan(builtIn.widgetId);
            AppInfo widget = new AppInfo();
            widget.itemType = ItemInfo.ITEM_TYPE_SO_WIDGET;
            widget.widgetId = builtIn.widgetId;
            widget.title = builtIn.title;
            widget.spanX = span.x;
            widget.spanY = span.y;
            addWidgetToDesktop(widget);
            return;
        }
        AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
        // The cells the widget's least size needs on the desktop grid, which spans the screen.
        DeviceProfile profile = LauncherAppState.getInstance().getGrid().getDeviceProfile();
        int cellWidth = Math.max(1, getResources().getDisplayMetrics().widthPixels / profile.numColumns);
        int cellHeight = Math.max(1, getResources().getDisplayMetrics().heightPixels / profile.numRows);
        // Rounds the least width up to whole cells, clamped to 1..numColumns: a 1080-pixel screen
        // of 4 columns has 270-pixel cells, and minWidth 300 gives (300 + 269) / 270 = 2.
        int spanX = Math.max(1, Math.min(profile.numColumns, (info.minWidth + cellWidth - 1) / cellWidth));
        int spanY = Math.max(1, Math.min(profile.numRows, (info.minHeight + cellHeight - 1) / cellHeight));
        pendingWidget = new WidgetProviderInfo(info, spanX, spanY);
        // Reset before the run, because the runnable only ever sets it to 1.
        widgetBindResult = 0;
        Bundle options = new Bundle();
        // Runs on the calling thread, right away, not posted.
        new AllocateAndBindWidgetRunnable(this, options, pendingWidget).run();
        if (widgetBindResult == 1) {
            // A silent bind completes at once. Otherwise the system bind dialog is started with
            // the allocated id and provider, and its answer comes back as request
            // REQUEST_BIND_APPWIDGET.
            completeAddWidget(pendingWidgetId);
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, pendingWidget.provider);
            launcher.startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
        }
    }

    /**
     * The answer to the bind request: an allowed binding puts the pending widget on the desktop,
     * a refused one frees its id.
     */
    public void onBindResult(boolean allowed) {
        // -1 means no placement is pending, for example because it already completed; the answer
        // is then ignored.
        if (pendingWidgetId == -1) {
            return;
        }
        if (allowed) {
            completeAddWidget(pendingWidgetId);
        } else {
            // A refused binding gives the allocated id back to the host and clears all placement
            // state.
            launcher.getAppWidgetHost().deleteAppWidgetId(pendingWidgetId);
            pendingWidgetId = -1;
            pendingWidget = null;
            dragInProgress = false;
        }
    }

    private void completeAddWidget(int appWidgetId) {
        AppInfo widget = new AppInfo();
        widget.itemType = ItemInfo.ITEM_TYPE_APPWIDGET;
        widget.widgetId = appWidgetId;
        // pendingWidget is read here before being cleared below; clearing it first would lose the
        // label and span.
        widget.title = pendingWidget.info.label;
        widget.spanX = pendingWidget.spanX;
        widget.spanY = pendingWidget.spanY;
        // Cleared before adding, so a later bind answer finds no pending id and is ignored.
        pendingWidgetId = -1;
        pendingWidget = null;
        addWidgetToDesktop(widget);
    }

    /** Stores the widget item at the first free desktop area of its span and shows it there. */
    private void addWidgetToDesktop(AppInfo widget) {
        // The three values returned by findEmptyCell are passed in order to addItemToDatabase with
        // the desktop container.
        int[] cell = LauncherModel.findEmptyCell(launcher, widget.spanX, widget.spanY);
        LauncherModel.addItemToDatabase(launcher, widget, ItemInfo.CONTAINER_DESKTOP, cell[0], cell[1], cell[2]);
        ArrayList added = new ArrayList();
        added.add(widget);
        // The new item is bound like a newly added app, with no drawer apps (null).
        launcher.bindAppsAdded(added, null);
        dragInProgress = false;
        if (host != null) {
            // A null host leaves the drawer pane as it is.
            host.hide();
        }
    }
}
