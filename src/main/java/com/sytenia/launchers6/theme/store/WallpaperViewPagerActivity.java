/*
 * Shows wallpapers full screen in a ViewPager with buttons to set, crop or close, taken either
 * from the local store or from one online item. A fileName extra selects local mode and opens the
 * page of the file with that base name. Otherwise a wallpaper_data extra selects online mode,
 * opening page 1 and showing the waiting view. A finish order returned by a child activity is
 * passed back to the caller with RESULT_OK.
 */
package com.sytenia.launchers6.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.theme.store.config.ScreenInfo;
import com.sytenia.launchers6.theme.store.model.WallpaperItem;
import com.sytenia.launchers6.theme.store.storage.FileCache;

import java.util.List;

public class WallpaperViewPagerActivity extends Activity {

	ViewPager pager;
	WallpaperItem wallpaperItem;
	List<String> wallpaperFiles;

	boolean fromOnline = false;
	private Button setButton;
	private ImageView backButton;
	private ImageView cropButton;

	private View.OnClickListener setClickListener = new SetWallpaperClickListener(this);
	private View.OnClickListener backClickListener = new CloseClickListener(this);
	private View.OnClickListener cropClickListener = new CropClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.play_wallpaper_viewpager_activity);
		int item = 0;
		String fileName = getIntent().getStringExtra("fileName");
		if (fileName != null) {
			wallpaperFiles = FileCache
					.listWallpapers();
			// Integer.MAX_VALUE marks not found. The loop has no break, so with two files of one
			// base name the later index wins; fileName sea with files /w/a.jpg and /w/sea.png
			// gives 1.
			item = Integer.MAX_VALUE;
			for (int i = 0; i < wallpaperFiles.size(); i++) {
				String name = wallpaperFiles.get(i);
				name = name.substring(name.lastIndexOf("/") + 1,
						name.lastIndexOf("."));
				if (name.equals(fileName)) {
					item = i;
				}
			}
			this.fromOnline = false;
		} else {
			wallpaperItem = (WallpaperItem) getIntent()
					.getSerializableExtra("wallpaper_data");
			if (wallpaperItem != null) {
				item = 1;
				fromOnline = true;
				showWaiting(true);
			} else {
				item = Integer.MAX_VALUE;
			}
		}
		// A missing file or missing extras fall back to the first page with a toast.
		if (item == Integer.MAX_VALUE) {
			item = 0;
			Toast.makeText(this, "wallpaper is no found", Toast.LENGTH_LONG)
					.show();
		}
		this.backButton = (ImageView) findViewById(R.id.back);
		this.cropButton = (ImageView) findViewById(R.id.cropper);
		this.pager = (ViewPager) findViewById(R.id.viewpage);
		this.setButton = (Button) findViewById(R.id.wallpaperset);
		WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(this);
		this.pager.setAdapter(pagerAdapter);
		this.pager.setCurrentItem(item);
		this.setButton.setOnClickListener(setClickListener);
		this.backButton.setOnClickListener(this.backClickListener);
		this.cropButton.setOnClickListener(cropClickListener);
		// The waiting view also acts as a refresh control bound to the same pager adapter.
		findViewById(R.id.watting).setOnClickListener(
				new RefreshClickListener(this, pagerAdapter));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.c.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.c.a.b.a(this);
	}

	void showWaiting(boolean show) {
		View watting = findViewById(R.id.watting);
		if (show) {
			watting.setVisibility(View.VISIBLE);
		} else {
			watting.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				// The finish order is forwarded as this activity's own result, so
				// WallpaperLocalView.handleActivityResult finishes the host activity too.
				if (data.getStringExtra("order") != null
						&& data.getStringExtra("order").equals("finish")) {
					Intent intent = new Intent();
					intent.putExtra("order", "finish");
					setResult(RESULT_OK, intent);
					finish();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final void showNetworkError() {
		Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT)
				.show();
	}

	public static Bitmap scaleBitmap(Bitmap bitmap) {
		// Unlike the cropper's version there is no null check, so bitmap must not be null; 2160 by
		// 3840 on a 1920-high screen becomes 1080 by 1920.
		float scale = ((float) bitmap.getHeight()) * 1.0f
				/ (float) ScreenInfo.heightPixels;
		return Bitmap.createScaledBitmap(bitmap,
				(int) ((float) bitmap.getWidth() / scale),
				(int) ((float) bitmap.getHeight() / scale), false);
	}
}
