/*
 * Fills the list in PicksShowAllActivity from the activity's items and topicItems. When topics
 * exist, row 0 is a newly built PicksFirstView banner. Every other row inflates a fresh row
 * layout, ignoring convertView, and fills in the title and summary. The row is tagged with its
 * PicksItem and given a PicksItemClickListener. Icons come from disk through an in-memory cache
 * when IconCacheUtil reports them cached, otherwise from an IconLoadTask. Any failure shows the
 * launcher icon instead. getView relies on the inflater that the constructor stores on the
 * activity.
 */
package com.so.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.BitmapHelper;
import com.sytenia.launchers6.util.IconCacheUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 精选适配器
 */
public final class PicksListAdapter extends BaseAdapter {
	/**
	 * 父容器Activity
	 */
	final PicksShowAllActivity activity;
	/**
	 * 缓存当前Item，作为View的Tag
	 */
	private PicksItem currentItem;
	/**
	 * Maps an item id to a one-slot Bitmap array; a slot left null by a failed decode is retried
	 * on the next call.
	 */
	private HashMap bitmapCache = new HashMap();
	/**
	 * 构造器
	 */
	public PicksListAdapter(PicksShowAllActivity activity, Context context) {
		this.activity = activity;
		this.activity.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// Position 0 is counted too, and shows the banner instead of items.get(0) when topics
		// exist.
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// With topics, position 0 yields the whole topic list rather than a PicksItem.
		return activity.topicItems.size() > 0 && position == 0 ? activity.topicItems : activity.items
				.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        /* 当有TopicItem的时候，第一个位置显示PicksFirstView */
		if (activity.topicItems.size() > 0 && position == 0) {
			// The banner's start index wraps round the topics: topicPosition 7 with 3 topics
			// starts at index 1.
			activity.firstView = new PicksFirstView(activity, parent, activity.topicItems,
					activity.topicPosition % activity.topicItems.size(), activity.bannerHeight, activity.bannerOptions,
					activity.picksType);
			convertView = activity.firstView;
		} else {
			/* 得到当前PicksItem */
			currentItem = (PicksItem) activity.items.get(position);
            /* 加载列表行布局 */
			convertView = activity.inflater.inflate(R.layout.pick_listview_row, parent, false);
            /* 设置Icon信息 */
			ImageView iconImageView = (ImageView) convertView.findViewById(R.id.iconId);
			if (iconImageView != null) {
				try {
				    if (IconCacheUtil.isCached(currentItem.iconPath)) {
                        try {
                            Bitmap bitmap = loadBitmap(currentItem.id, currentItem.iconPath);
                            // A failed decode drops the cache entry, so the next getView fetches
                            // the icon again through IconLoadTask.
                            if (bitmap == null) {
                                iconImageView.setImageResource(R.mipmap.ic_launcher_application);
                                IconCacheUtil.remove(currentItem.iconPath);
                            } else {
                                iconImageView.setImageBitmap(bitmap);
                            }
                        } catch (OutOfMemoryError e) {
                            // Out of memory while decoding asks for garbage collection and falls
                            // back to the default icon.
                            System.gc();
                            iconImageView.setImageResource(R.mipmap.ic_launcher_application);
                        }
				    } else {
				        if (currentItem.iconUrl != null) {
	                        IconLoadTask task = new IconLoadTask(this);
	                        task.setImageView(iconImageView);
	                        // cacheIcon is turned into a string because the task takes only
	                        // strings.
	                        task.execute(new String[]{currentItem.iconUrl, currentItem.id, currentItem.cacheIcon+""});
				        } else {
				            iconImageView.setImageResource(R.mipmap.ic_launcher_application);
				        }
				    }
			    } catch (OutOfMemoryError e) {
                    System.gc();
			        iconImageView.setImageResource(R.mipmap.ic_launcher_application);
			    } catch (Exception e) {
			        iconImageView.setImageResource(R.mipmap.ic_launcher_application);
			    }
			}
			/* 设置Title、Summary信息 */
			TextView titleView = (TextView) convertView.findViewById(R.id.titleId);
			TextView summaryView = (TextView) convertView.findViewById(R.id.summaryId);
			titleView.setText(currentItem.title);
			summaryView.setText(currentItem.summary);
			/* Item被点击时触发事件 */
			convertView.setTag(currentItem);
			convertView.setOnClickListener(new PicksItemClickListener(this));
		}
		return convertView;
	}

    /**
     * Decodes the file at path at most once per key while the decode succeeds, and returns the
     * cached bitmap or null.
     */
    private Bitmap loadBitmap(String key, String path) {
        Bitmap[] cached = (Bitmap[])bitmapCache.get(key);

        if (cached == null) {
            cached = new Bitmap[1];
            bitmapCache.put(key, cached);
        }

        if (cached[0] == null) {
            cached[0] = BitmapHelper.decodeFile(path);

            // An undecodable file is deleted, and any error from the delete is ignored.
            if (cached[0] == null) {
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                }
            }
        }

        return cached[0];
    }
}
