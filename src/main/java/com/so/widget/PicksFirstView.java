/*
 * Builds the head row of the picks list. The constructor inflates pick_first_view into itself and
 * fills the banner, title and summary from the PicksItem at index in topics. It tags the row with
 * that item and gives it a PicksItemClickListener built on the activity's adapter. The banner is
 * decoded from its cache file when one exists; otherwise an IconLoadTask tied to the same adapter
 * loads it.
 */
package com.so.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.IconCacheUtil;

import java.util.List;

/**
 * The head of the picks list: one featured app with its banner picture. Tapping it opens the app
 * as a pick row does.
 */
public final class PicksFirstView extends LinearLayout {

    public PicksFirstView(PicksShowAllActivity activity, ViewGroup parent, List topics, int index,
            int bannerHeight, BitmapFactory.Options bannerOptions, int picksType) {
        super(activity);
        setOrientation(VERTICAL);
        // Uses AbsListView layout params because the row goes into a list view.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.inflater.inflate(R.layout.pick_first_view, this, true);
        PicksItem topic = (PicksItem) topics.get(index);

        ImageView banner = (ImageView) findViewById(R.id.pick_first_banner);
        banner.getLayoutParams().height = bannerHeight;
        Bitmap picture = null;
        // A cached file that fails to decode yields null, so the code falls back to loading from
        // iconUrl.
        if (IconCacheUtil.isCached(topic.iconPath)) {
            picture = BitmapFactory.decodeFile(topic.iconPath, bannerOptions);
        }
        if (picture != null) {
            banner.setImageBitmap(picture);
        } else if (topic.iconUrl != null) {
            IconLoadTask task = new IconLoadTask(activity.adapter);
            task.setImageView(banner);
            // cacheIcon is passed as the text "true" or "false", after the url and the id.
            task.execute(new String[]{topic.iconUrl, topic.id, topic.cacheIcon + ""});
        }
        ((TextView) findViewById(R.id.pick_first_title)).setText(topic.title);
        ((TextView) findViewById(R.id.pick_first_summary)).setText(topic.summary);
        setTag(topic);
        setOnClickListener(new PicksItemClickListener(activity.adapter));
    }
}
