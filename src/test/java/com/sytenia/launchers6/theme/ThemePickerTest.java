/*
 * Checks ThemePicker's dialog against theme packs installed under several conventions. One
 * package, com.example.own, answers two of them. show() builds a fresh picker, optionally without
 * the fixed rows, and returns the newest dialog; the listener collects every picked ThemeItem. The
 * tests check row order, that a package answering twice is listed once, that a pick is handed on
 * and closes the dialog, and which row positions can be picked.
 */
package com.sytenia.launchers6.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.sytenia.launchers6.theme.store.StoreTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {
    private final List<ThemeItem> chosen = new ArrayList<ThemeItem>();
    private Activity activity;

    @Before
    public void setUp() {
        // one pack of each convention, and one answering two of them
        StoreTesting.install("com.example.go", "Go pack", "com.gau.go.launcherex.theme", null);
        StoreTesting.install("com.example.adw", "Adw pack", "org.adw.launcher.THEMES", null);
        StoreTesting.install("com.example.own", "Own pack", "com.sytenia.launchers6.themes", null);
        StoreTesting.install("com.example.fede", "Fede pack", Intent.ACTION_MAIN, "com.fede.launcher.THEME_ICONPACK");
        StoreTesting.install("com.example.anddoes", "Anddoes pack", Intent.ACTION_MAIN, "com.anddoes.launcher.THEME");
        // com.example.own is registered a second time, under the anddoes category. The expected
        // labels list it once, at its first place.
        StoreTesting.install("com.example.own", "Own pack", Intent.ACTION_MAIN, "com.anddoes.launcher.THEME");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog show(boolean hideDefaults) {
        ThemePicker picker = new ThemePicker();
        if (hideDefaults) {
            picker.hideDefaultThemes();
        }
        // Every pick is recorded in chosen, so an empty list means the click did nothing.
        picker.showThemePicker(activity, item -> chosen.add((ThemeItem) item));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((ThemeItem) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    @Test
    public void listsDefaultNativeAndInstalledPacksAndHandsTheChosenOneOn() {
        AlertDialog dialog = show(false);
        ListView list = dialog.getListView();
        // The two fixed rows come first, then one row per distinct package in install order.
        assertEquals(List.of("Default", "Native", "Go pack", "Adw pack", "Own pack", "Fede pack", "Anddoes pack"), labels(list));

        // Position 3 is "Adw pack" (after Default, Native and Go pack); picking it hands on that
        // package and dismisses the dialog.
        list.performItemClick(null, 3, 3);
        assertEquals("com.example.adw", chosen.get(0).getPackageName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void packsPastTheFifthStayLockedWithoutThePremiumKey() {
        AlertDialog dialog = show(false);
        // Position 5 is "Fede pack"; the click picks nothing and the dialog stays open.
        dialog.getListView().performItemClick(null, 5, 5);
        assertTrue(chosen.isEmpty());
        assertTrue(dialog.isShowing());

        // without the two fixed rows the first five packs are free
        dialog = show(true);
        // Without the fixed rows only five packs remain, so position 5 still picks nothing, while
        // position 4, "Anddoes pack", is picked.
        dialog.getListView().performItemClick(null, 5, 5);
        assertTrue(chosen.isEmpty());
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals("com.example.anddoes", chosen.get(0).getPackageName());
    }
}
