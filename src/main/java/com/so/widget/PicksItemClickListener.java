package com.so.widget;

import android.view.View;

import com.sytenia.launchers6.LauncherSetting;
import com.sytenia.launchers6.util.EventLogger;

/**
 * Item点击监听器.
 */
final class PicksItemClickListener implements View.OnClickListener {
    /**
     * Item点击时用的Adapter
     */
    final PicksListAdapter adapter;

    /**
     * 构造函数.
     */
    PicksItemClickListener(PicksListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the PicksItem set by getView; only ordinary rows get this listener.
        PicksItem picksItem = (PicksItem) view.getTag();
        /* 打开所点击的Item */
        PicksShowAllActivity.openPicksItem(adapter.activity, picksItem);

        // App picks log the click as an event; every other type stores the title under
        // "clickInsideItem".
        switch (adapter.activity.picksType) {
            case PicksShowAllActivity.TYPE_APP_PICKS:
                /* 统计单个软件的点击 */
                EventLogger.logEvent("KKPlay", "appPicks:" + picksItem.title, "label");
                break;
            default:
                LauncherSetting.putString("clickInsideItem", picksItem.title);
                break;
        }
    }
}
