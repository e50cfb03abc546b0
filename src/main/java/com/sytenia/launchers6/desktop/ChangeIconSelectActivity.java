/*
 * Shows every icon an installed icon pack lists and returns the one tapped. onCreate reads the
 * pack's package from the intent and loads its Resources, or finishes at once if the pack is not
 * installed. It then sizes the grid's columns to the screen width and hands readIconNames' list to
 * an IconRowAdapter on an IconSingleListItemView. The loaded icons are drawn from those resources.
 * A tap reaches onIconPicked through IconPickClickListener, which encodes the bitmap as PNG and
 * returns it as the result.
 */
package com.sytenia.launchers6.desktop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sytenia.launchers6.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The icons of one icon pack in a grid; the icon tapped goes back to the caller as PNG bytes in
 * EXTRA_ICON. The pack comes in the extras package_name and app_name (its label, the title).
 */
public class ChangeIconSelectActivity extends Activity {
    public static final String EXTRA_ICON = "icon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("package_name");
        setTitle(getIntent().getStringExtra("app_name"));
        Resources packResources;
        try {
            packResources = getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
            return;
        }
        int cellSize = getResources().getDimensionPixelSize(R.dimen.change_icon_cell_size);
        // Whole cells only. For example, 1080 px over 144 px cells gives 7 columns. The floor of 1
        // keeps the adapter's row arithmetic from dividing by zero on a screen narrower than one
        // cell.
        int columns = Math.max(1, getResources().getDisplayMetrics().widthPixels / cellSize);
        IconSingleListItemView list = new IconSingleListItemView(this, packageName);
        // The view's load tasks read icons from these resources, so they are set before the
        // adapter starts any.
        list.appResources = packResources;
        list.setAdapter(new IconRowAdapter(this, list, readIconNames(packResources, packageName), columns));
        setContentView(list);
    }

    /**
     * The drawable names the pack lists: its xml/drawable (item drawable="..."), or else the
     * drawables its xml/appfilter gives apps. Each name once, in the pack's order.
     */
    static ArrayList readIconNames(Resources res, String packageName) {
        ArrayList names = new ArrayList();
        // getIdentifier returns 0 for a resource the pack lacks, which is why xml/appfilter is
        // tried only when xml/drawable is missing.
        int id = res.getIdentifier("drawable", "xml", packageName);
        if (id == 0) {
            id = res.getIdentifier("appfilter", "xml", packageName);
        }
        if (id == 0) {
            return names;
        }
        XmlResourceParser parser = res.getXml(id);
        try {
            // Walks every event of the document, so item tags are found at any depth; other tags
            // and items with no drawable attribute are passed over.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "drawable");
                    // contains is a linear search, so a name repeated under many items is kept
                    // once, at its first place.
                    if (name != null && !names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // the names read up to the fault are listed
        } finally {
            parser.close();
        }
        return names;
    }

    /** Returns the picked icon to the caller and closes. */
    void onIconPicked(Bitmap icon) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless; the quality argument is ignored for it.
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ICON, out.toByteArray()));
        finish();
    }
}
