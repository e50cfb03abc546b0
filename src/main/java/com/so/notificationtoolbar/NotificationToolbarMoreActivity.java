/*
 * A screen for choosing what each of the five toolbar slots shows. Each slot has a pager page that
 * lists the slot's own tool first and then every launchable app, and a tab that shows the current
 * choice. onCreate reads the saved choices, one per slot, into selectedTools, keyed by the slot's
 * tool name. ToolItemClickListener updates that map and the tab on a tap. The save button's
 * listener and the toolbar switch's listener both get this activity. TOOLS, LIST_IDS, TOOL_ICONS
 * and TOOL_TITLES are parallel arrays indexed by slot.
 */
package com.so.notificationtoolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.IconCache;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.LauncherModel;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知栏快捷开关设置：每个位置一个标签和一个列表，列表里是该开关本身和已安装的应用
 */
public class NotificationToolbarMoreActivity extends Activity {

	/**
	 * Tool names as saved in the toolbar item list; each also names the slot that shows the tool
	 * by default.
	 */
	public static final String TOOL_ALL_APPS = "all_apps";
	public static final String TOOL_WIFI = "wifi";
	public static final String TOOL_MOBILE_DATA = "mobile_data";
	public static final String TOOL_TORCH = "torch";
	public static final String TOOL_BOOST = "boost";

	/** Sent when the toolbar is switched on or off here, so the settings screen follows. */
	public static final String ACTION_TOOLBAR_CHANGED = "com.sytenia.launchers6.ACTION_TOOLBAR_CHANGED";

	/** The slots in saved order, with each one's list and its tool's icon and label. */
	private static final String[] TOOLS = { TOOL_ALL_APPS, TOOL_WIFI,
			TOOL_MOBILE_DATA, TOOL_TORCH, TOOL_BOOST };
	/**
	 * Must keep the same length and order as TOOLS, because index i of every array belongs to slot
	 * i.
	 */
	private static final int[] LIST_IDS = { R.id.toolbar_list1,
			R.id.toolbar_list2, R.id.toolbar_list3, R.id.toolbar_list4,
			R.id.toolbar_list5 };
	private static final int[] TOOL_ICONS = { R.drawable.tool_app,
			R.drawable.switch_wifi_off, R.drawable.switch_network_off,
			R.drawable.switch_flash_light_state_off,
			R.drawable.notification_toolbar_clean_large_icon };
	private static final int[] TOOL_TITLES = { R.string.so_switch_all_apps,
			R.string.wifi, R.string.mobile_data, R.string.so_switch_torch,
			R.string.so_switch_boost };

	Context context;

	/** Slot (its tool name) → chosen tool name or the app's short flattened component. */
	Map selectedTools = new HashMap();

	/**
	 * Created in onCreate; ToolItemClickListener reads its listIds and tabContainer to find the
	 * tab that belongs to a tapped list.
	 */
	TabBarController tabBarController;

	public static void start(Context context) {
		Intent intent = new Intent(context, NotificationToolbarMoreActivity.class);
		// NEW_TASK lets a context that is not an activity, such as a service, start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.notification_toolbar_more);

		String[] saved = GestureSettings.getToolbarItems(this).split(";");
		ArrayList apps = loadApps();
		ViewPager pager = (ViewPager) findViewById(R.id.toolbar_pager);
		tabBarController = new TabBarController(this,
				(ViewGroup) findViewById(R.id.toolbar_tabs), pager);
		AdapterView.OnItemClickListener itemClickListener = new ToolItemClickListener(this);
		for (int i = 0; i < TOOLS.length; i++) {
			// A slot with no saved entry falls back to its own tool. With a saved value of
			// "wifi;torch", slot 0 gets wifi, slot 1 gets torch and slot 2 gets mobile_data.
			String selected = i < saved.length ? saved[i] : TOOLS[i];
			selectedTools.put(TOOLS[i], selected);

			// Each slot gets its own list, so that row 0 can be that slot's tool; the app rows are
			// the same AppInfo objects in every list.
			ArrayList items = new ArrayList();
			AppInfo tool = new AppInfo();
			tool.key = TOOLS[i];
			tool.title = getString(TOOL_TITLES[i]);
			// Every TOOL_ICONS resource must load as a BitmapDrawable, or this cast fails.
			tool.iconBitmap = ((BitmapDrawable) getResources().getDrawable(
					TOOL_ICONS[i])).getBitmap();
			items.add(tool);
			items.addAll(apps);

			ListView listView = (ListView) pager.findViewById(LIST_IDS[i]);
			// The tag carries the slot name, which ToolItemClickListener uses as its key in
			// selectedTools.
			listView.setTag(TOOLS[i]);
			listView.setAdapter(new AppListAdapter(this, items));
			listView.setOnItemClickListener(itemClickListener);

			// The tab shows the slot's current choice; a choice no longer installed leaves it blank.
			int position = indexOf(items, selected);
			// A position of -1 is clamped to 0, so the list still selects its first row while the
			// tab gets null.
			tabBarController.addTab(position >= 0 ? (AppInfo) items.get(position) : null,
					LIST_IDS[i], Math.max(position, 0));
		}
		tabBarController.refreshListSelection();

		CompoundButton toggle = (CompoundButton) findViewById(R.id.toolbar_switch);
		// The saved state is set before the listener is attached, so this first setChecked does
		// not fire the listener.
		toggle.setChecked(GestureSettings.isToolbarEnabled(this));
		toggle.setOnCheckedChangeListener(new ToolbarToggleListener(this));
		findViewById(R.id.toolbar_save).setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * The launchable activities, sorted by name.
	 */
	private ArrayList loadApps() {
		PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List infos = pm.queryIntentActivities(mainIntent, 0);
		IconCache iconCache = LauncherAppState.getInstance().getIconCache();
		// One label cache is shared by every AppInfo built in this pass.
		HashMap labelCache = new HashMap();
		ArrayList apps = new ArrayList();
		for (int i = 0; i < infos.size(); i++) {
			apps.add(new AppInfo(pm, (ResolveInfo) infos.get(i), iconCache, labelCache));
		}
		Collections.sort(apps, LauncherModel.getAppNameComparator());
		return apps;
	}

	/**
	 * Position of the entry the saved value names, by the rule AppListAdapter marks it with; -1 if
	 * none.
	 */
	private static int indexOf(ArrayList items, String selected) {
		// A tool matches by its key and an app by its short flattened component, which are the two
		// forms ToolItemClickListener stores. The first match wins, so the tool row at 0 comes
		// before any app.
		for (int i = 0; i < items.size(); i++) {
			AppInfo info = (AppInfo) items.get(i);
			// && binds tighter than ||, so the null check guards only the component comparison.
			if (TextUtils.equals(selected, info.key) || info.componentName != null
					&& TextUtils.equals(selected, info.componentName.flattenToShortString())) {
				return i;
			}
		}
		return -1;
	}
}
