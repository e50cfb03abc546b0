package com.sytenia.launchers6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceScreen;

import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.store.StoreTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LockedIconPackTest {

    private static void click(PreferenceScreen screen, String key) {
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == screen.findPreference(key)) {
                screen.onItemClick(null, null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPackPastTheFifthWithoutTheKeyOffersTheKeyPageAndIsNotApplied() {
        for (int n = 1; n <= 4; n++) {
            StoreTesting.install("com.example.pack" + n, "Pack " + n, "com.gau.go.launcherex.theme", null);
        }
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        click(setting.getPreferenceScreen(), "pref_screen_theme");
        click((PreferenceScreen) setting.findPreference("pref_screen_theme"), "pref_icon_entry");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();

        picker.getListView().performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(picker, locked);
        assertEquals(setting.getString(R.string.theme_locked_msg), shadowOf(locked).getMessage().toString());

        locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf(setting).getNextStartedActivity().getDataString();
        assertTrue(page, page.endsWith("id=com.sytenia.launchers6.prokey"));
        assertNull(GestureSettings.getThemePackage(setting));
    }
}
