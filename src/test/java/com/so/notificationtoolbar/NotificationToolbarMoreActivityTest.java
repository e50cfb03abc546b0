package com.so.notificationtoolbar;

import static com.so.notificationtoolbar.NotificationToolbarServiceTest.app;
import static com.so.notificationtoolbar.NotificationToolbarServiceTest.installApp;
import static com.so.notificationtoolbar.NotificationToolbarServiceTest.postedToolbar;
import static com.so.notificationtoolbar.NotificationToolbarServiceTest.runNextStart;
import static com.so.notificationtoolbar.NotificationToolbarServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarMoreActivityTest {

	private static final int[] LISTS = { R.id.toolbar_list1, R.id.toolbar_list2,
			R.id.toolbar_list3, R.id.toolbar_list4, R.id.toolbar_list5 };

	private static NotificationToolbarMoreActivity open() {
		return Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
	}

	private static String tabText(NotificationToolbarMoreActivity screen, int slot) {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.toolbar_tabs);
		return ((TextView) tabs.getChildAt(slot).findViewById(R.id.tab_text)).getText().toString();
	}

	private static boolean marked(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((RadioButton) row.findViewById(R.id.markNotification)).isChecked();
	}

	@Test
	public void choosingAnAppFillsTheSlotAndSaveRebuildsTheToolbar() throws Exception {
		ComponentName notes = installApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
		GestureSettings.setToolbarEnabled(app(), true);
		NotificationToolbarMoreActivity screen = open();

		ListView wifiList = (ListView) screen.findViewById(R.id.toolbar_list2);
		ListAdapter adapter = wifiList.getAdapter();
		int position = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (notes.equals(((AppInfo) adapter.getItem(i)).componentName)) {
				position = i;
			}
		}
		wifiList.performItemClick(adapter.getView(position, null, wifiList), position, position);
		assertEquals("Notes", tabText(screen, 1));
		assertTrue(marked(wifiList, position));

		screen.findViewById(R.id.toolbar_save).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("all_apps;com.example.notes/.NotesActivity;mobile_data;torch;boost;",
				GestureSettings.getToolbarItems(app()));
		runNextStart(null);
		assertEquals("Notes", text(postedToolbar(), R.id.tools_notify_text2));
	}

	@Test
	public void eachSlotDefaultsToItsOwnTool() {
		NotificationToolbarMoreActivity screen = open();
		String[] titles = { "All apps", "Wi-Fi", "Mobile data", "Torch", "Boost" };
		for (int i = 0; i < LISTS.length; i++) {
			assertEquals(titles[i], tabText(screen, i));
			assertTrue(marked((ListView) screen.findViewById(LISTS[i]), 0));
		}
		// saving unchanged keeps the default list; with the toolbar off nothing is rebuilt
		screen.findViewById(R.id.toolbar_save).performClick();
		assertEquals("all_apps;wifi;mobile_data;torch;boost;", GestureSettings.getToolbarItems(app()));
		assertNull(shadowOf(app()).getNextStartedService());

		// a shorter saved list fills the rest with each slot's own tool; "null" matches nothing
		GestureSettings.setToolbarItems(app(), "null;wifi;");
		screen = open();
		assertEquals("", tabText(screen, 0));
		assertEquals("Wi-Fi", tabText(screen, 1));
		assertEquals("Torch", tabText(screen, 3));
	}
}
