package com.sytenia.launchers6;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sytenia.launchers6.setting.prefs.GestureSettings;

/**
 * The drawer pane over the workspace: the tabs of apps and widgets, the sort button, and the
 * drawer itself, as pages (AppsCustomizePagedView) or, with the "Vertical" orientation, as one
 * scrolling grid (SimpleAllAppsView). It follows the drawer settings as they change.
 */
public class AppsCustomizePane extends FrameLayout {
    private AppsCustomizePagedView content;
    private SimpleAllAppsView simpleView;
    private final DrawerSettingsListener settingsListener = new DrawerSettingsListener(this);

    public AppsCustomizePane(Context context) {
        this(context, null);
    }

    public AppsCustomizePane(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        simpleView = (SimpleAllAppsView) findViewById(R.id.simple_all_apps);
        findViewById(R.id.apps_tab).setOnClickListener(new DrawerTabClickListener(this, ContentType.Applications));
        findViewById(R.id.widgets_tab).setOnClickListener(new DrawerTabClickListener(this, ContentType.Widgets));
        findViewById(R.id.sort_button).setOnClickListener(new SortClickListener(this));
    }

    void setup(Launcher launcher) {
        content.host = this;
        simpleView.setup(this);
        content.setup(launcher);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(settingsListener);
    }

    /** Stops following the settings; the launcher calls it when it goes away. */
    void release() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(settingsListener);
    }

    public AppsCustomizePagedView getContent() {
        return content;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Opens the drawer on the apps or the widgets, on its first page if resetPage. */
    public void show(ContentType type, boolean resetPage) {
        setBackgroundColor(Color.argb(GestureSettings.getAlpha(getContext()), 0, 0, 0));
        content.show(type);
        if (resetPage) {
            content.setCurrentPage(0);
        }
        setVisibility(VISIBLE);
    }

    /** Shows the apps or the widgets. */
    void showContent(ContentType type) {
        content.setContentType(type);
        updateVisibleView();
    }

    /**
     * Shows the apps as one scrolling grid when the orientation is "Vertical", otherwise the
     * pages, and marks the tab of what is shown.
     */
    void updateVisibleView() {
        ContentType type = content.getContentType();
        boolean simple = type == ContentType.Applications && content.verticalLayout;
        if (simple && simpleView.getVisibility() != VISIBLE) {
            simpleView.reloadApps();
            simpleView.refreshLayout();
        }
        simpleView.setVisibility(simple ? VISIBLE : GONE);
        content.setVisibility(simple ? GONE : VISIBLE);
        findViewById(R.id.apps_tab).setSelected(type == ContentType.Applications);
        findViewById(R.id.widgets_tab).setSelected(type == ContentType.Widgets);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Takes up the settings and the apps anew. */
    public void refresh() {
        content.refresh();
        simpleView.reloadApps();
        simpleView.refreshLayout();
    }

    /** Refreshes the drawer when a drawer setting, the hidden apps or the app order change. */
    static final class DrawerSettingsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        final AppsCustomizePane host;

        DrawerSettingsListener(AppsCustomizePane host) {
            this.host = host;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key != null && (key.startsWith("pref_drawer") || key.startsWith("pref_apps_")
                    || key.equals("pref_hidden_apps") || key.equals("pref_alpha"))) {
                host.post(new PagedViewRefreshRunnable(host.content));
                host.post(new SimpleAllAppsRefresh(host.simpleView));
            }
        }
    }
}
