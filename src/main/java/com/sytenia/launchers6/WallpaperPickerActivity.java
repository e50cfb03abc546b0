/*
 * onCreate builds two parallel lists, one WallpaperIntentAction and one label for each resolved
 * activity, so a list position indexes both of them. A click applies the action at that position.
 * Only a RESULT_OK reply to REQUEST_SET_WALLPAPER closes the picker, and it passes RESULT_OK back
 * to the caller.
 */
package com.sytenia.launchers6;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that can set a wallpaper (SET_WALLPAPER) and starts the one chosen. The picker
 * closes when that app reports the wallpaper set.
 */
public class WallpaperPickerActivity extends ListActivity {
    static final int REQUEST_SET_WALLPAPER = 6;

    private final ArrayList actions = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // When no app handles SET_WALLPAPER, both lists stay empty and the screen shows an empty
        // list.
        List infos = pm.queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0);
        ArrayList labels = new ArrayList();
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = (ResolveInfo) infos.get(i);
            actions.add(new WallpaperIntentAction(info));
            labels.add(info.loadLabel(pm));
        }
        setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ((WallpaperAction) actions.get(position)).apply(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes or a cancelled result leave the picker open for another choice.
        if (requestCode == REQUEST_SET_WALLPAPER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
