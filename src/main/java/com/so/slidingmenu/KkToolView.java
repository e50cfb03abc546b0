/*
 * Builds a row of five tool slots, of which only the first two are set up: a cleaner shortcut and
 * a battery shortcut whose label shows the charge level. The label is written by a BatteryReceiver
 * owned by this view, so it updates only between the owner's register and unregister calls. A tap
 * on the cleaner slot opens a fixed package if it is installed, or otherwise its store page. A tap
 * on the battery slot opens battery settings.
 */
package com.so.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.launchers6.IconCache;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.EventLogger;

public final class KkToolView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private Context context;
    IconCache iconCache;
    private LinearLayout cleanerSlot, batterySlot, toolSlot3, toolSlot4, toolSlot5, batteryBackground;
    private ImageView cleanerIcon = null;
    private ImageView batteryIcon = null;
    private ImageView toolIcon3 = null;
    private ImageView toolIcon4 = null;
    private ImageView toolIcon5 = null;
    /**
     * Package-visible so BatteryReceiver can set the percentage text.
     */
    TextView batteryLevelText = null;
    /**
     * Created once with the view and reused across register and unregister pairs.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    public KkToolView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.siding_bar_kk_tool_childview_first, this);
        cleanerSlot = (LinearLayout) rootView.findViewById(R.id.kk_tool_layout1);
        batterySlot = (LinearLayout) rootView.findViewById(R.id.kk_tool_layout2);
        toolSlot3 = (LinearLayout) rootView.findViewById(R.id.kk_tool_layout3);
        toolSlot4 = (LinearLayout) rootView.findViewById(R.id.kk_tool_layout4);
        toolSlot5 = (LinearLayout) rootView.findViewById(R.id.kk_tool_layout5);
        cleanerIcon = (ImageView) rootView.findViewById(R.id.kk_tool_img1);
        batteryIcon = (ImageView) rootView.findViewById(R.id.kk_tool_img2);
        toolIcon3 = (ImageView) rootView.findViewById(R.id.kk_tool_img3);
        toolIcon4 = (ImageView) rootView.findViewById(R.id.kk_tool_img4);
        toolIcon5 = (ImageView) rootView.findViewById(R.id.kk_tool_img5);
        batteryBackground = (LinearLayout) rootView.findViewById(R.id.kk_tool_battery_bg);
        batteryLevelText = (TextView) rootView.findViewById(R.id.kk_tool_text2);
        // Setting a listener also marks a layout clickable, so the false-then-true pass below
        // decides which slots actually respond.
        toolSlot5.setOnClickListener(this);
        toolSlot4.setOnClickListener(this);
        toolSlot3.setOnClickListener(this);
        batterySlot.setOnClickListener(this);
        cleanerSlot.setOnClickListener(this);
        iconCache = LauncherAppState.getInstance().getIconCache();
        clearBackground(toolIcon5);
        clearBackground(toolIcon4);
        clearBackground(toolIcon3);
        clearBackground(batteryIcon);
        clearBackground(cleanerIcon);

        // All slots are turned off, then only the cleaner and battery slots are turned back on;
        // slots 3–5 stay non-clickable and without icons.
        toolSlot5.setClickable(false);
        toolSlot4.setClickable(false);
        toolSlot3.setClickable(false);
        batterySlot.setClickable(false);
        cleanerSlot.setClickable(false);

        cleanerSlot.setClickable(true);
        cleanerIcon.setImageResource(R.drawable.kk_cleaner);
        batterySlot.setClickable(true);
        batteryBackground.setBackgroundResource(R.drawable.kk_tool_battery_bg);
        // A fixed full-battery icon; only the text label tracks the real level.
        batteryIcon.setImageResource(R.drawable.ic_qs_stat_sys_battery_100);
    }

    @SuppressWarnings("deprecation")
    private static void clearBackground(final ImageView imageView) {
        if (imageView != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                imageView.setBackground(null);
            } else {
                imageView.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        // An exception from the install check, launch or store page is swallowed, but the event is
        // logged either way.
        if (view == cleanerSlot) {
            try {
                if (AppActionUtil.isAppInstalled(context, "com.fastclean.speedbooster")) {
                    AppActionUtil.launchPackage(context, "com.fastclean.speedbooster");
                } else {
                    AppActionUtil.openStorePage(context, "com.fastclean.speedbooster");
                }
            } catch (Exception e) {
                // ignore
            }
            EventLogger.logEvent("Sidebar", "kkTool", "label");
        }
        // Unlike the cleaner branch, this call is not wrapped, so an exception from opening
        // settings propagates to the caller.
        if (view == batterySlot) {
            AppActionUtil.openBatterySettings(context);
            EventLogger.logEvent("Sidebar", "Battery", "label");
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed here, so calling this twice or before register has no effect.
     */
    public final void unregister() {
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                //Ignore
            }
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level right
     * away instead of waiting for the next change. Pair each call with unregister so the context
     * does not keep the receiver.
     */
    public final void register() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, filter);
    }
}
