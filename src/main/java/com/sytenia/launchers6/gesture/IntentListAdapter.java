/*
 * Each row is an AppInfo. getItem, getIntentAt, getItemId and getView share the same position
 * math: with hasHeader set, position 0 is the header and later positions are shifted down by one.
 * The click listeners in this package index items directly with the same offset. The -1 that
 * getItemId gives the header is what ActionClickListener checks.
 */
package com.sytenia.launchers6.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.IconUtils;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.LauncherModel;
import com.sytenia.launchers6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backs all three tabs. With a header it lists the fixed actions after a default row at position
 * 0. Without one it lists the activities resolved for templateIntent, or a copy of the launcher's
 * app list.
 */
final class IntentListAdapter extends BaseAdapter {

    /**
     * Copied and given a row's component in getIntentAt; null for the actions list.
     */
    private Intent templateIntent;

    private PackageManager packageManager;

    /**
     * True only for the actions list; it adds one row to getCount and shifts every other position
     * by one.
     */
    boolean hasHeader;

    /**
     * The AppInfo rows themselves, without the header.
     */
    List items;

    final AppChooserActivity owner;

    IntentListAdapter(AppChooserActivity activity, Intent intent, boolean header, boolean launcherObject) {
        super();
        this.owner = activity;
        this.templateIntent = intent;
        this.packageManager = activity.context.getPackageManager();
        this.hasHeader = header;
        this.items = new ArrayList();

        // Non-header lists are filled at once and never get the fixed actions.
        if (this.hasHeader == false) {
            if (launcherObject == false) {
                // Flags 0: every activity matching the template intent becomes an AppInfo with a
                // rendered icon, label and component.
                for (ResolveInfo ri : packageManager.queryIntentActivities(intent, 0)) {
                    AppInfo ai = new AppInfo();
                    ai.iconBitmap = IconUtils.createIconBitmap(ri.loadIcon(packageManager), activity.context);
                    ai.title = ri.loadLabel(packageManager);
                    ai.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    items.add(ai);
                }
                // Sorted by label text through ItemLabelComparator.
                Collections.sort(this.items, new ItemLabelComparator(this));
            } else {
                // Works on the list returned by clone, so sorting reorders this adapter's list
                // rather than the model's.
                items = (ArrayList) LauncherAppState.getInstance().getModel().allAppsList.data.clone();
                Collections.sort(this.items, LauncherModel.getAppNameComparator());
            }
            return;
        }

        // Fixed actions in display order; the third argument is the action number that
        // ActionClickListener stores or applies, so row order is independent of the numbers.
        addEntry(R.drawable.all_apps_button_icon, R.string.shortcut_appdrawer, 4);
        addEntry(R.drawable.kk_action_system_setting, R.string.shortcut_system_settings, 2);
        addEntry(R.drawable.kk_action_edit_mode, R.string.shortcut_edit_mode, 8);
        addEntry(R.drawable.kk_action_toggle_notification_bar, R.string.shortcut_toggle_notificationbar, 10);
        addEntry(R.drawable.kk_action_expand_notification_bar, R.string.shortcut_expand_notificationbar, 1);
        addEntry(R.drawable.kk_action_recent_apps, R.string.shortcut_recent_apps, 9);
        addEntry(R.drawable.kk_action_default_screen, R.string.shortcut_default_page, 5);
        addEntry(R.drawable.kk_action_search, R.string.shortcut_search, 11);
        addEntry(R.drawable.kk_action_voice, R.string.shortcut_voice, 12);
        addEntry(R.mipmap.kk_setting, R.string.shortcut_settings, 3);
    }

    /**
     * Builds an action row whose icon and title come from resources and whose actionId is the
     * number used when it is picked.
     */
    private void addEntry(int drawableID, int labelID, int target) {
        AppInfo ai = new AppInfo();
        ai.iconBitmap = IconUtils.createIconBitmap(this.owner.context.getResources().getDrawable(drawableID), this.owner.context);
        ai.title = this.owner.context.getResources().getString(labelID);
        ai.actionId = target;
        items.add(ai);
    }

    @Override
    public final int getCount() {
        int count = this.items.size();
        if (this.hasHeader)
            count += 1;
        return count;
    }

    @Override
    public final Object getItem(int pos) {
        // Returns null for the header row; other positions map to items at pos minus one when
        // there is a header.
        int itemPos = pos;
        if (hasHeader) {
            if (itemPos == 0)
                return null;
            itemPos -= 1;
        }
        return items.get(itemPos);
    }

    /**
     * Builds a new intent from the template with the row's component; the shortcuts tab uses it to
     * start the chosen shortcut creator. Returns null for the header.
     */
    public final Intent getIntentAt(int pos) {
        int itemPos = pos;
        if (hasHeader) {
            if (itemPos == 0)
                return null;
            itemPos -= 1;
        }
        return new Intent(this.templateIntent).setComponent(((AppInfo) items.get(itemPos)).componentName);
    }

    /**
     * The header gets -1; other rows use their component's hash, falling back to the raw position
     * if reading it throws.
     */
    @Override
    public final long getItemId(int pos) {
        int itemPos = pos;
        if (hasHeader) {
            if (itemPos == 0)
                return -1;
            itemPos -= 1;
        }
        try {
            return ((AppInfo) items.get(itemPos)).componentName.hashCode();
        } catch (Exception e) {
            return pos;
        }
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        // A recycled row view is reused when given, so both branches must set text and icon.
        if (view == null) {
            view = LayoutInflater.from(owner.context).inflate(R.layout.list_item_intent, parent, false);
        }
        if (hasHeader) {
            if (pos == 0) {
                ((TextView)view.findViewById(android.R.id.text1)).setText(owner.getString(R.string.pref_guesture_action_default));
                ((ImageView)view.findViewById(android.R.id.icon)).setImageDrawable(null);
                return view;
            }
            pos -= 1;
        }
        AppInfo ai = (AppInfo) items.get(pos);
        ((TextView)view.findViewById(android.R.id.text1)).setText(ai.title);
        ((ImageView)view.findViewById(android.R.id.icon)).setImageDrawable(new BitmapDrawable(ai.iconBitmap));
        return view;
    }
}
