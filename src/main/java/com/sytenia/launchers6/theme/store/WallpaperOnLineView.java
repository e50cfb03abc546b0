/*
 * Shows the wallpapers listed by the configured server in a grid and opens
 * WallpaperViewPagerActivity for the one tapped. The list is fetched on the first onShow, through
 * FileCache.getServerUrl and parseWallpapers on the calling thread, and the adapter is built then.
 * reload refills the same list and notifies the adapter, and onRelease clears the list and
 * releases the adapter.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.storage.FileCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {

	private List wallpapers;
	private OnlineWallpaperGridAdapter wallpaperAdapter;
	private Context context;
	private GridView photoGrid;
	private boolean firstLoad = true;

	public WallpaperOnLineView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public WallpaperOnLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public WallpaperOnLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.play_wallpaper_online_view, this, true);
	}

	@Override
	public final void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);
		photoGrid = (GridView) findViewById(R.id.photo_grid);
		photoGrid.setOnItemClickListener(this);
	}

	@Override
	public final void onShow() {
		super.onShow();
		// firstLoad keeps the fetch and the adapter to the first onShow; later calls only pass on
		// to super.
		if (this.firstLoad) {
			loadWallpapers();
			// An adapter left from an earlier load is released before it is replaced.
			if (wallpaperAdapter != null) {
				wallpaperAdapter.release();
			}
			wallpaperAdapter = new OnlineWallpaperGridAdapter(context, wallpapers);
			photoGrid.setAdapter(wallpaperAdapter);
			this.firstLoad = false;
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
	}

	private void loadWallpapers() {
		if (wallpapers != null) {
			wallpapers.clear();
		} else {
			wallpapers = new ArrayList();
		}
		// With a configured URL the list is filled in place, so the adapter keeps showing it.
		// Without one it stays the cleared list.
		String url = FileCache.getServerUrl(context);
		if (url != null && url.length() != 0) {
			wallpapers.addAll(FileCache.parseWallpapers(url));
		}
	}

	@Override
	public final void onRelease() {
		super.onRelease();
		// wallpapers and the adapter are created by the first onShow, which may not have run.
		this.firstLoad = false;
		if (wallpaperAdapter != null) {
			this.wallpapers.clear();
			wallpaperAdapter.release();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.getContext(),
				WallpaperViewPagerActivity.class);
		// The tapped cell's tag goes out as wallpaper_data, which the pager activity reads back as
		// a WallpaperItem, so the tag must be Serializable.
		intent.putExtra("wallpaper_data", (Serializable) view.getTag());
		((Activity) this.getContext()).startActivityForResult(intent, 1);
	}

	@Override
	public final void reload() {
		loadWallpapers();
		// Before the first onShow there is no adapter, so only the list is refilled.
		if (wallpaperAdapter != null) {
			wallpaperAdapter.notifyDataSetChanged();
		}
	}
}
