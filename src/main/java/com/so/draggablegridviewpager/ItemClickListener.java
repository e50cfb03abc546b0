package com.so.draggablegridviewpager;

import android.view.View;
import android.widget.Toast;

import com.sytenia.launchers6.R;

/** A tap on an app tells how to move it. */
final class ItemClickListener implements DraggableGridViewPager.OnItemClickListener {
    final DraggableGridViewPagerTestActivity activity;

    ItemClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(DraggableGridViewPager parent, View view, int position) {
        Toast.makeText(activity, R.string.draggable_grid_hint, Toast.LENGTH_SHORT).show();
    }
}
