/*
 * Shows the picks list. onCreate steps the stored topic counter, sets up the adapter and starts a
 * PicksLoadTask, whose result arrives through showPicks. showPicks parses the JSON into PicksItem
 * entries: topics go into topicItems, and picks go into items behind a null head placeholder when
 * there are topics. It then refreshes the adapter.
 */
package com.so.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.AppPicksConfigService;
import com.sytenia.launchers6.util.AppActionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All the recommended apps of the content server's picks list, headed by one featured app when the
 * list has topics. Opening it counts the list as seen.
 */
public class PicksShowAllActivity extends Activity {
    static final int TYPE_APP_PICKS = 101;

    LayoutInflater inflater;
    /**
     * With topics, position 0 belongs to the head view and holds null.
     */
    List items = new ArrayList();
    List topicItems = new ArrayList();
    View firstView;
    /**
     * Advances on every opening, so the head shows the topics in turn.
     */
    int topicPosition;
    /**
     * The height of the head's banner picture, half the screen width.
     */
    int bannerHeight;
    /**
     * How the banner picture is decoded.
     */
    BitmapFactory.Options bannerOptions;
    int picksType = TYPE_APP_PICKS;
    PicksListAdapter adapter;
    private PicksLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_show_all_activity);

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The value is read before the increment, so the first opening sees 0 and the next sees 1.
        topicPosition = prefs.getInt("topic_position", 0);
        prefs.edit().putInt("topic_position", topicPosition + 1).commit();
        bannerHeight = getResources().getDisplayMetrics().widthPixels / 2;
        bannerOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of the four of the default ARGB_8888, and it
        // drops alpha.
        bannerOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        adapter = new PicksListAdapter(this, this);
        ((ListView) findViewById(R.id.picks_list)).setAdapter(adapter);

        AppPicksConfigService.start(this, true);
        loadTask = new PicksLoadTask(this);
        // The task starts only after the adapter exists, because showPicks notifies it.
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so showPicks does not reach a destroyed
        // activity.
        loadTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Fills the list from the picks config: {"topics":[…],"picks":[…]}, each entry with id, title,
     * summary, package_name, icon_url and cache_icon.
     */
    final void showPicks(String config) {
        // Both lists are emptied first, so a repeated call replaces the entries rather than
        // appending to them.
        items.clear();
        topicItems.clear();
        try {
            JSONObject object = new JSONObject(config);
            readItems(object.optJSONArray("topics"), topicItems);
            if (topicItems.size() > 0) {
                // The placeholder is added before the picks, so it always sits at position 0: one
                // topic and two picks give [null, p1, p2].
                items.add(null);
            }
            readItems(object.optJSONArray("picks"), items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    private static void readItems(JSONArray array, List list) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws for an entry that is not an object, which ends the whole read
            // in showPicks's catch.
            JSONObject object = array.getJSONObject(i);
            PicksItem item = new PicksItem();
            item.id = object.optString("id");
            item.title = object.optString("title");
            item.summary = object.optString("summary");
            item.packageName = object.optString("package_name");
            // Missing text fields become empty strings through optString, but a missing icon_url
            // stays null.
            item.iconUrl = object.has("icon_url") ? object.getString("icon_url") : null;
            item.iconPath = AppPicksConfigService.getIconPath(item.id);
            item.cacheIcon = object.optBoolean("cache_icon", true);
            list.add(item);
        }
    }

    static void openPicksItem(PicksShowAllActivity activity, PicksItem item) {
        AppActionUtil.openMarket(activity, item.packageName);
    }
}
