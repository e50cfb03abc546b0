/*
 * Shows up to nine favourite apps as icons in a grid of ten slots, followed by one add slot that
 * opens an app chooser. The constructor and setApps both store the app list and saved-apps string
 * and then call refresh. refresh clears every slot, fills slots from the list in order, and puts
 * the add button in the first slot after the last app. A click on the add slot starts the chooser
 * with the parsed saved apps, and a click on filled slots 1–9 launches the app at the matching
 * list index. The list is untyped, and each element is read as a ResolveInfo.
 */
package com.so.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytenia.launchers6.ChoseAppsActivity;
import com.sytenia.launchers6.IconCache;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.EventLogger;

import java.util.ArrayList;

/**
 * Acts as the click listener for every slot layout; onClick tells the slots apart by object
 * identity.
 */
public final class FavoriteAppsView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private Context context;
    /**
     * Apps in slot order; only the first nine are ever shown. Elements are cast to ResolveInfo
     * when read, so any other element type fails at that cast.
     */
    private ArrayList apps;
    /**
     * Passed unchanged to AppActionUtil.parseApps when the add slot is tapped; it is not read
     * anywhere else in this class.
     */
    private String savedApps;
    /**
     * Package-visible; loadIcon re-fetches it from LauncherAppState if it is null.
     */
    IconCache iconCache;
    /**
     * favoriteSecondRow is visible only when more than five slots are in use; addSlot is the
     * layout that currently shows the add button.
     */
    private LinearLayout favoriteSecondRow, favoriteLayout1, favoriteLayout2, favoriteLayout3, favoriteLayout4,
            favoriteLayout5, favoriteLayout6, favoriteLayout7, favoriteLayout8, favoriteLayout9, favoriteLayout10, addSlot;
    private ImageView favoriteIcon1 = null;
    private ImageView favoriteIcon2 = null;
    private ImageView favoriteIcon3 = null;
    private ImageView favoriteIcon4 = null;
    private ImageView favoriteIcon5 = null;
    private ImageView favoriteIcon6 = null;
    private ImageView favoriteIcon7 = null;
    private ImageView favoriteIcon8 = null;
    private ImageView favoriteIcon9 = null;
    private ImageView favoriteIcon10 = null;

    public FavoriteAppsView(final Context context, final ArrayList apps, final String savedApps) {
        super(context);
        this.context = context;
        this.apps = apps;
        this.savedApps = savedApps;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the parent, so the layout's children attach here and the
        // lookups below search that tree.
        rootView = inflater.inflate(R.layout.siding_bar_favoriteapps_childview_first, this);
        favoriteSecondRow = (LinearLayout) rootView.findViewById(R.id.favorite_app_second_row);
        favoriteLayout1 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout1);
        favoriteLayout2 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout2);
        favoriteLayout3 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout3);
        favoriteLayout4 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout4);
        favoriteLayout5 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout5);
        favoriteLayout6 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout6);
        favoriteLayout7 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout7);
        favoriteLayout8 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout8);
        favoriteLayout9 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout9);
        favoriteLayout10 = (LinearLayout) rootView.findViewById(R.id.favorite_app_layout10);
        favoriteIcon1 = (ImageView) rootView.findViewById(R.id.favorite_app_img1);
        favoriteIcon2 = (ImageView) rootView.findViewById(R.id.favorite_app_img2);
        favoriteIcon3 = (ImageView) rootView.findViewById(R.id.favorite_app_img3);
        favoriteIcon4 = (ImageView) rootView.findViewById(R.id.favorite_app_img4);
        favoriteIcon5 = (ImageView) rootView.findViewById(R.id.favorite_app_img5);
        favoriteIcon6 = (ImageView) rootView.findViewById(R.id.favorite_app_img6);
        favoriteIcon7 = (ImageView) rootView.findViewById(R.id.favorite_app_img7);
        favoriteIcon8 = (ImageView) rootView.findViewById(R.id.favorite_app_img8);
        favoriteIcon9 = (ImageView) rootView.findViewById(R.id.favorite_app_img9);
        favoriteIcon10 = (ImageView) rootView.findViewById(R.id.favorite_app_img10);
        // Registering a listener also marks each layout clickable. refresh, called last, turns
        // clickability back off for unused slots, so it must run after these calls.
        favoriteLayout10.setOnClickListener(this);
        favoriteLayout9.setOnClickListener(this);
        favoriteLayout8.setOnClickListener(this);
        favoriteLayout7.setOnClickListener(this);
        favoriteLayout6.setOnClickListener(this);
        favoriteLayout5.setOnClickListener(this);
        favoriteLayout4.setOnClickListener(this);
        favoriteLayout3.setOnClickListener(this);
        favoriteLayout2.setOnClickListener(this);
        favoriteLayout1.setOnClickListener(this);
        iconCache = LauncherAppState.getInstance().getIconCache();
        refresh();
    }

    /**
     * Replaces both values and redraws every slot from scratch; nothing from the previous list
     * stays on screen.
     */
    public final void setApps(final ArrayList apps, final String savedApps) {
        this.apps = apps;
        this.savedApps = savedApps;
        refresh();
    }

    private void refresh() {
        // Clears every icon and disables every slot first, so slots beyond the new list keep no
        // stale icon or click.
        setBackgroundCompat(favoriteIcon10, null);
        setBackgroundCompat(favoriteIcon9, null);
        setBackgroundCompat(favoriteIcon8, null);
        setBackgroundCompat(favoriteIcon7, null);
        setBackgroundCompat(favoriteIcon6, null);
        setBackgroundCompat(favoriteIcon5, null);
        setBackgroundCompat(favoriteIcon4, null);
        setBackgroundCompat(favoriteIcon3, null);
        setBackgroundCompat(favoriteIcon2, null);
        setBackgroundCompat(favoriteIcon1, null);
        favoriteLayout10.setClickable(false);
        favoriteLayout9.setClickable(false);
        favoriteLayout8.setClickable(false);
        favoriteLayout7.setClickable(false);
        favoriteLayout6.setClickable(false);
        favoriteLayout5.setClickable(false);
        favoriteLayout4.setClickable(false);
        favoriteLayout3.setClickable(false);
        favoriteLayout2.setClickable(false);
        favoriteLayout1.setClickable(false);

        // max becomes the number of slots in use: the apps shown, capped at nine, plus the add
        // button. An empty list gives 1, three apps give 4, and twelve apps give 10, with apps 10
        // to 12 not shown.
        int max = apps.size();

        if (max > 9) {
            max = 9;
        }

        // Add button is one item
        max += 1;

        // The second row appears only when six or more slots are used; for example, five apps plus
        // the add button gives 6.
        if (max > 5) {
            favoriteSecondRow.setVisibility(View.VISIBLE);
        } else {
            favoriteSecondRow.setVisibility(View.GONE);
        }

        final Resources resources = getResources();
        // Used in place of any app icon that is missing, recycled or fails to set.
        final Drawable fallback = resources.getDrawable(R.drawable.ic_launcher_info_normal_holo);

        // Cases fall through so that every slot below the add button gets its app icon
        switch (max) {
            // Entered at max, this fills slot max-1 with app max-2 and falls down to slot 1. For
            // max 4, slots 3, 2 and 1 get apps 2, 1 and 0. For max 1, no case matches, default is
            // taken and no app icons are set.
            case 10:
                favoriteLayout9.setClickable(true);
                setIconOrFallback(favoriteIcon9, loadIcon((ResolveInfo) apps.get(8)), fallback);
            case 9:
                favoriteLayout8.setClickable(true);
                setIconOrFallback(favoriteIcon8, loadIcon((ResolveInfo) apps.get(7)), fallback);
            case 8:
                favoriteLayout7.setClickable(true);
                setIconOrFallback(favoriteIcon7, loadIcon((ResolveInfo) apps.get(6)), fallback);
            case 7:
                favoriteLayout6.setClickable(true);
                setIconOrFallback(favoriteIcon6, loadIcon((ResolveInfo) apps.get(5)), fallback);
            case 6:
                favoriteLayout5.setClickable(true);
                setIconOrFallback(favoriteIcon5, loadIcon((ResolveInfo) apps.get(4)), fallback);
            case 5:
                favoriteLayout4.setClickable(true);
                setIconOrFallback(favoriteIcon4, loadIcon((ResolveInfo) apps.get(3)), fallback);
            case 4:
                favoriteLayout3.setClickable(true);
                setIconOrFallback(favoriteIcon3, loadIcon((ResolveInfo) apps.get(2)), fallback);
            case 3:
                favoriteLayout2.setClickable(true);
                setIconOrFallback(favoriteIcon2, loadIcon((ResolveInfo) apps.get(1)), fallback);
            case 2:
                favoriteLayout1.setClickable(true);
                setIconOrFallback(favoriteIcon1, loadIcon((ResolveInfo) apps.get(0)), fallback);
            // Reached for max 1 and, by fall-through, after the app slots are filled for every
            // other max.
            default:
                break;
        }

        // max is always between 1 and 10 here, so exactly one case below sets addSlot; this line
        // only drops the value left by the previous refresh.
        addSlot = null;

        switch (max) {
            // The add button goes in slot max, right after the last filled slot. No apps puts it
            // in slot 1, and nine or more apps put it in slot 10.
            case 1:
                favoriteLayout1.setClickable(true);
                favoriteIcon1.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout1;
                break;
            case 2:
                favoriteLayout2.setClickable(true);
                favoriteIcon2.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout2;
                break;
            case 3:
                favoriteLayout3.setClickable(true);
                favoriteIcon3.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout3;
                break;
            case 4:
                favoriteLayout4.setClickable(true);
                favoriteIcon4.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout4;
                break;
            case 5:
                favoriteLayout5.setClickable(true);
                favoriteIcon5.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout5;
                break;
            case 6:
                favoriteLayout6.setClickable(true);
                favoriteIcon6.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout6;
                break;
            case 7:
                favoriteLayout7.setClickable(true);
                favoriteIcon7.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout7;
                break;
            case 8:
                favoriteLayout8.setClickable(true);
                favoriteIcon8.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout8;
                break;
            case 9:
                favoriteLayout9.setClickable(true);
                favoriteIcon9.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout9;
                break;
            // Slot 10 only ever serves as the add button; onClick has no launch branch for it.
            case 10:
                favoriteLayout10.setClickable(true);
                favoriteIcon10.setBackgroundResource(R.drawable.favorite_app_add);
                addSlot = favoriteLayout10;
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a null app. Otherwise it tries the shared icon cache first, then the app's
     * own icon through PackageManager. An exception from that second step is swallowed and also
     * gives null, which setIconOrFallback turns into the fallback.
     */
    private Drawable loadIcon(final ResolveInfo app) {
        Drawable icon = null;
        if (app == null) {
            return icon;
        }
        // A null cache is replaced from LauncherAppState before use.
        if (iconCache == null) {
            iconCache = LauncherAppState.getInstance().getIconCache();
        }
        icon = iconCache.loadIcon(app);

        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            try {
                icon = app.loadIcon(pm);
            } catch (Exception e) {
                // Ignore
            }
        }
        return icon;
    }

    /**
     * Draws the fallback when the icon is null, when it is a BitmapDrawable whose bitmap has been
     * recycled, or when setting it throws; otherwise it draws the icon itself. A null view does
     * nothing.
     */
    private static void setIconOrFallback(final ImageView v, final Drawable icon, final Drawable fallback) {
        if (v != null) {
            try {
                if (icon == null) {
                    setBackgroundCompat(v, fallback);
                    return;
                }
                if (icon instanceof BitmapDrawable) {
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                    // A recycled bitmap cannot be drawn, so it must not become the background.
                    if (bitmapDrawable.getBitmap().isRecycled()) {
                        setBackgroundCompat(v, fallback);
                    } else {
                        setBackgroundCompat(v, icon);
                    }
                } else {
                    setBackgroundCompat(v, icon);
                }
            } catch (Exception e) {
                setBackgroundCompat(v, fallback);
            }
        }
    }

    /**
     * setBackground exists from API 16; older versions use the deprecated setBackgroundDrawable,
     * which is why the warning is suppressed. A null drawable removes the background.
     */
    @SuppressWarnings("deprecation")
    private static void setBackgroundCompat(final ImageView v, final Drawable icon) {
        if (v != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                v.setBackground(icon);
            } else {
                v.setBackgroundDrawable(icon);
            }
        }
    }

    @Override
    public final void onClick(final View v) {
        // Checked first, so with an empty list the add button in slot 1 opens the chooser instead
        // of trying to launch app 0.
        if (v == addSlot) {
            final Activity activity = (Activity) context;
            // The request code identifies this chooser's result to the activity. savedApps is the
            // saved favourites string stored by the constructor or setApps.
            ChoseAppsActivity.startForRequest(activity, AppActionUtil.parseApps(savedApps),
                    context.getString(R.string.sidebar_favorite_app_title), Launcher.REQUEST_SIDEBAR_FAVORITES);
            EventLogger.logEvent("Sidebar", "addApp_Fav", "label");
        } else {
            // Slots 1–9 launch apps 0–8. Any exception from the list lookup or the launch is
            // swallowed, but the event is still logged.
            if (v == favoriteLayout1) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(0)).activityInfo.packageName, ((ResolveInfo) apps.get(0)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite1 + Fav", "label");
            }
            if (v == favoriteLayout2) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(1)).activityInfo.packageName, ((ResolveInfo) apps.get(1)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite2 + Fav", "label");
            }
            if (v == favoriteLayout3) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(2)).activityInfo.packageName, ((ResolveInfo) apps.get(2)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite3 + Fav", "label");
            }
            if (v == favoriteLayout4) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(3)).activityInfo.packageName, ((ResolveInfo) apps.get(3)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite4 + Fav", "label");
            }
            if (v == favoriteLayout5) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(4)).activityInfo.packageName, ((ResolveInfo) apps.get(4)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite5 + Fav", "label");
            }
            if (v == favoriteLayout6) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(5)).activityInfo.packageName, ((ResolveInfo) apps.get(5)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite6 + Fav", "label");
            }
            if (v == favoriteLayout7) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(6)).activityInfo.packageName, ((ResolveInfo) apps.get(6)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite7 + Fav", "label");
            }
            if (v == favoriteLayout8) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(7)).activityInfo.packageName, ((ResolveInfo) apps.get(7)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite8 + Fav", "label");
            }
            if (v == favoriteLayout9) {
                try {
                    AppActionUtil.launchApp(context, ((ResolveInfo) apps.get(8)).activityInfo.packageName, ((ResolveInfo) apps.get(8)).activityInfo.name);
                } catch (Exception e) {
                    // Ignore
                }
                EventLogger.logEvent("Sidebar", "Favorite9 + Fav", "label");
            }
        }
    }
}
