/*
 * Shows the online themes that are not installed yet and sends a tapped one to its store page
 * through AppActionUtil.openPlayStore. The first onShow builds the list through prepareList. That
 * step parses a JSON config loaded through ThemeConfigService, or read from a bundled raw resource
 * if loading throws. Entries are filtered by minimum version code and by installed packages, and
 * each is titled by locale. reload refills the same list and notifies the adapter; onRelease
 * clears it.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ThemeConfigService;
import com.sytenia.launchers6.theme.store.model.ThemeInfo;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.EventLogger;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOnlineView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ThemeListAdapter adapter;
    private boolean needsReload = true;
    private List themes;
    /**
     * Next position to hand out; prepareList does not reset it, so after a reload positions
     * continue from the last count. Example: five entries get 0 to 4 on the first build, and the
     * same five get 5 to 9 on reload.
     */
    private int nextSortIndex = 0;
    private Context context;

    public ThemeOnlineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs,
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
    }

    @Override
    protected final void onShow() {
        super.onShow();
        if (needsReload) {
            prepareList();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new ThemeListAdapter(this.context, themes);
            adapter.useOnlineLayout();
            gridView.setNumColumns(context.getResources().getInteger(R.integer.theme_grid_columns_online));
            gridView.setAdapter(adapter);
            needsReload = false;
        }

        Activity activity = (Activity) this.context;
        EasyTracker.getInstance().activityStart(activity);
    }

    @Override
    protected final void onHide() {
        super.onHide();

        Activity activity = (Activity) this.context;
        EasyTracker.getInstance().activityStop(activity);
    }

    private void prepareList() {
        // Clears the existing list in place, so reload refills the same object the adapter was
        // built with.
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }

        loadThemeConfig();
    }

    private void loadThemeConfig() {
        String jsonStr = null;
        try {
            // Only a thrown exception switches to the bundled file; a null result leaves the list
            // empty.
            jsonStr = ThemeConfigService.load();
        } catch (Exception e) {
            jsonStr = readBundledConfig();
        }

        if (jsonStr != null) {
            try {
                JSONObject config = new JSONObject(jsonStr);
                // This local array shadows the themes field, which is why entries are added
                // through this.themes.
                JSONArray themes = config.getJSONArray("themes");
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject themeObj = themes.getJSONObject(i);
                    // optInt gives 0 when the key is missing, so such entries pass for any version
                    // code of 0 or more.
                    int minVersion = themeObj.optInt("min_version");
                    if (minVersion <= AppActionUtil.getVersionCode(this.context)) {
                        ThemeInfo theme = new ThemeInfo();
                        theme.packageName = themeObj.optString("package_name");

                        if (AppActionUtil.isChineseLocale()) {
                            theme.title = themeObj.optString("theme_name_cn");
                        } else {
                            theme.title = themeObj.optString("theme_name_en");
                        }

                        // The preview image path is derived from the package name, and previewUrl
                        // keeps the config's remote preview.
                        theme.imagePath = ThemeConfigService.getPreviewPath(theme.packageName);
                        theme.previewUrl = themeObj.optString("theme_preview");
                        // the adapter shows the new/hot badge from newHotTag
                        theme.newHotTag = themeObj.optInt("new_hot_tag");

                        // Installed packages are filtered here, so the index advances only for
                        // entries actually shown.
                        if (AppActionUtil.isPackageInstalled(context, theme.packageName)) {
                            continue; // installed, should not show up in this tab
                        }
                        theme.position = nextSortIndex++;
                        this.themes.add(theme);
                    }
                }
            } catch (Exception e) {
                // getJSONArray and getJSONObject throw on malformed data, which stops parsing at
                // that point; entries added before it stay in the list.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // Assumes onShow has run, since themes and adapter are created there.
        needsReload = false;
        themes.clear();
        adapter.release();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeInfo theme = (ThemeInfo) themes.get(position);
        AppActionUtil.openPlayStore(context, theme.packageName);
        // Each tap is logged twice: once as a store visit and once with its grid position.
        EventLogger.log("ThemeStore", "goToPlayStore", "label");
        EventLogger.log("ThemeStore", "onLineTab_position: " + position, "label");
    }

    /**
     * Sizes the buffer from available() and reads once, trimming the text. Returns null if nothing
     * was read or reading failed, and closes the stream in every case.
     */
    private String readBundledConfig() {
        InputStream is = getResources().openRawResource(R.raw.theme_config);
        String allJsonContents = null;
        try {
            byte[] buff = new byte[is.available()];
            int read = is.read(buff);
            if (read > 0) {
                allJsonContents = new String(buff, 0, read).trim();
            }
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return allJsonContents;
    }

    @Override
    public final void reload() {
        // Runs the whole load again, including a new fetch attempt, before the grid redraws.
        prepareList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
