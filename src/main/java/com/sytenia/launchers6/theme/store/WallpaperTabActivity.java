/*
 * Hosts the wallpaper store as two pages, online and local, each a TabView kept in tabViews and
 * paged by a ViewPager with a ThemeTab indicator above. The activity drives the tabs' lifecycle:
 * onLoad at creation, onShow on start, onHide on stop and onRelease on destroy. It passes every
 * activity result to both tabs.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.c.a.b;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.WpaperConfigService;
import com.sytenia.launchers6.theme.store.storage.FileCache;

import java.util.ArrayList;

public class WallpaperTabActivity extends Activity implements
		OnPageChangeListener {
	private ViewPager viewPager;
	private ThemeTab tabIndicator;

	private ArrayList tabViews = new ArrayList();

	private TabView onlineTab;
	private TabView localTab;

	private int currentPage;

	private boolean pendingRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The cache is set up before the tabs are created, since the local tab's onLoad reads
		// wallpapers from FileCache.
		FileCache.initCache();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.play_wallpaper_activity);

		onlineTab = new WallpaperOnLineView(this);
		onlineTab.onLoad(savedInstanceState);
		localTab = new WallpaperLocalView(this);
		localTab.onLoad(savedInstanceState);
		tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);

		viewPager = (ViewPager) findViewById(R.id.viewpage);
		this.tabViews.add(this.onlineTab);
		this.tabIndicator.addTab(0,
				getString(R.string.play_wallpaper_tab_online),
				new FirstTabClickListener(this));
		this.tabViews.add(this.localTab);
		this.tabIndicator.addTab(1,
				getString(R.string.play_wallpaper_tab_local),
				new SecondTabClickListener(this));
		currentPage = 0;
		viewPager.setAdapter(new ThemePagerAdapter(tabViews));
		viewPager.setCurrentItem(currentPage);
		// The first page is marked on the indicator directly, because selectTab ignores an index
		// equal to currentPage.
		tabIndicator.selectTab(currentPage);
		viewPager.setOnPageChangeListener(this);
		WpaperConfigService.start(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		b.a(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		this.selectTab(position);
	}

	protected final void selectTab(int index) {
		if (this.currentPage != index && this.viewPager != null) {
			// currentPage is set before the pager moves, so if the pager reports the selection
			// back, the index already matches and nothing repeats.
			this.currentPage = index;
			this.viewPager.setCurrentItem(this.currentPage);
			this.tabIndicator.selectTab(this.currentPage);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (localTab != null) {
			localTab.onShow();
		}
		if (onlineTab != null) {
			onlineTab.onShow();
		}
		// pendingRefresh asks for one reload of both tabs on the next start and is cleared
		// afterwards.
		if (this.pendingRefresh) {
			this.onlineTab.reload();
			this.localTab.reload();
			this.pendingRefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (localTab != null) {
			localTab.onHide();
		}
		if (onlineTab != null) {
			onlineTab.onHide();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (localTab != null) {
			localTab.onRelease();
		}
		if (onlineTab != null) {
			onlineTab.onRelease();
		}
		// The whole process ends here, so both tabs must be released before this call.
		Process.killProcess(Process.myPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each tab checks the request code and result itself; the local tab acts on code 1.
		this.onlineTab.handleActivityResult(requestCode, resultCode, data);
		this.localTab.handleActivityResult(requestCode, resultCode, data);
	}
}
