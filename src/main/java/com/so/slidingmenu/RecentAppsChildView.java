/*
 * Shows up to five recently used apps as a row of tappable icons and launches the one tapped. The
 * list given to the constructor or to setRecentApps is held by reference and read as ResolveInfo
 * entries. refreshRecentIcons clears every slot, then fills and enables slots 1 to n for the first
 * n entries. Icons come from the launcher IconCache, then from the PackageManager, and otherwise
 * from a stock drawable. onClick maps slot k to entry k-1 and logs one analytics event per slot.
 */
package com.so.slidingmenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytenia.launchers6.IconCache;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.EventLogger;

import java.util.ArrayList;

public final class RecentAppsChildView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private View rootView;
	/**
	 * Entries are cast to ResolveInfo; index k backs slot k+1 in both refreshRecentIcons and
	 * onClick.
	 */
	private ArrayList recentApps;
	/**
	 * Fetched in the constructor and fetched again in loadIcon if it is null there.
	 */
	IconCache iconCache;
	
	private LinearLayout recentLayout1;
	private LinearLayout recentLayout2;
	private LinearLayout recentLayout3;
	private LinearLayout recentLayout4;
	private LinearLayout recentLayout5;
	private ImageView recentIcon1;
	private ImageView recentIcon2;
	private ImageView recentIcon3;
	private ImageView recentIcon4;
	private ImageView recentIcon5;
	    
	public RecentAppsChildView(Context context, ArrayList applications) {
		super(context);
		this.context = context;
		recentApps = applications;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout to this view and returns this view, so the
		// lookups below search its children.
		rootView = inflater.inflate(R.layout.siding_bar_recentapps_childview_first, this);
		
		recentLayout1 = (LinearLayout) rootView.findViewById(R.id.recent_app_layout1);
		recentLayout2 = (LinearLayout) rootView.findViewById(R.id.recent_app_layout2);
		recentLayout3 = (LinearLayout) rootView.findViewById(R.id.recent_app_layout3);
		recentLayout4 = (LinearLayout) rootView.findViewById(R.id.recent_app_layout4);
		recentLayout5 = (LinearLayout) rootView.findViewById(R.id.recent_app_layout5);
		
		recentIcon1 =	(ImageView) rootView.findViewById(R.id.recent_app_img1);
		recentIcon2 =	(ImageView) rootView.findViewById(R.id.recent_app_img2);
		recentIcon3 =	(ImageView) rootView.findViewById(R.id.recent_app_img3);
		recentIcon4 =	(ImageView) rootView.findViewById(R.id.recent_app_img4);
		recentIcon5 =	(ImageView) rootView.findViewById(R.id.recent_app_img5);
		
		recentLayout5.setOnClickListener(this);
		recentLayout4.setOnClickListener(this);
		recentLayout3.setOnClickListener(this);
		recentLayout2.setOnClickListener(this);
		recentLayout1.setOnClickListener(this);
		
		iconCache = LauncherAppState.getInstance().getIconCache();
		
		// Needs the slots and iconCache set above; an empty list leaves all five slots blank and
		// not clickable.
		refreshRecentIcons();
	}
	
	/**
	 * Replaces the list reference and redraws at once; a null list throws from size() in
	 * refreshRecentIcons.
	 */
	public final void setRecentApps(ArrayList applications) {
		recentApps = applications;		
		refreshRecentIcons();
	}
	
	private void refreshRecentIcons() {
		// Clearing every slot first means a list shorter than last time leaves no stale icon and
		// no clickable empty slot.
		setIconBackground(recentIcon5, null);
		setIconBackground(recentIcon4, null);
		setIconBackground(recentIcon3, null);
		setIconBackground(recentIcon2, null);
		setIconBackground(recentIcon1, null);
		
		recentLayout5.setClickable(false);
		recentLayout4.setClickable(false);
		recentLayout3.setClickable(false);
		recentLayout2.setClickable(false);
		recentLayout1.setClickable(false);
		
		int count = recentApps.size();
		// Used for any slot whose icon cannot be loaded, whose bitmap is recycled, or whose
		// drawable fails to set.
		Drawable fallbackDrawable = getResources().getDrawable(R.drawable.ic_launcher_info_normal_holo);
		
		// cases fall through so every slot up to the app count is filled
		switch (count <= 5? count: 5) {
		// Example: with 3 apps the switch enters at case 3, so slots 3, 2 and 1 get entries 2, 1
		// and 0; with 8 apps the count is capped and only the first five show.
		case 5:
			recentLayout5.setClickable(true);
			setIconOrFallback(recentIcon5, loadIcon((ResolveInfo) recentApps.get(4)), fallbackDrawable);

		case 4:
			recentLayout4.setClickable(true);
			setIconOrFallback(recentIcon4, loadIcon((ResolveInfo) recentApps.get(3)), fallbackDrawable);

		case 3:
			recentLayout3.setClickable(true);
			setIconOrFallback(recentIcon3, loadIcon((ResolveInfo) recentApps.get(2)), fallbackDrawable);

		case 2:
			recentLayout2.setClickable(true);
			setIconOrFallback(recentIcon2, loadIcon((ResolveInfo) recentApps.get(1)), fallbackDrawable);

		case 1:
			recentLayout1.setClickable(true);
			setIconOrFallback(recentIcon1, loadIcon((ResolveInfo) recentApps.get(0)), fallbackDrawable);

		// Zero apps land here directly, leaving every slot cleared.
		default:
			break;
		}

	}
	
	/**
	 * Returns null for a null entry; tries the shared icon cache first, then ResolveInfo.loadIcon,
	 * whose errors are swallowed so a failed lookup yields null and the caller's fallback.
	 */
	private Drawable loadIcon(ResolveInfo resolveInfo) {
		if (resolveInfo == null) {
			return null;
		}

        if (iconCache == null) {
        	iconCache = LauncherAppState.getInstance().getIconCache();
        } 

        Drawable drawable = iconCache.loadIcon(resolveInfo);
        if (drawable == null) {
	       	PackageManager pm = context.getPackageManager();
	       	try {
	       		drawable = resolveInfo.loadIcon(pm);
	       	} catch (Exception e) {

	       	}
       }

       return drawable;
	}
	
	/**
	 * Shows the drawable unless it is null, is a BitmapDrawable with a recycled bitmap, or throws
	 * while being set; each of those cases shows the fallback instead. A null view is ignored.
	 */
	private static void setIconOrFallback(ImageView iconView, Drawable drawable, Drawable fallbackDrawable) {
		if (iconView == null) {
			return;
		}

		try {
			if (drawable == null) {
				setIconBackground(iconView, fallbackDrawable);
				return;
			}
			
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				// Drawing a recycled bitmap throws, so such an icon is swapped for the fallback
				// before it reaches the view.
				if (bitmapDrawable.getBitmap().isRecycled()) {
					setIconBackground(iconView, fallbackDrawable);
					return;			
				}
			}

			setIconBackground(iconView, drawable);
		} catch (Exception e) {
			setIconBackground(iconView, fallbackDrawable);
			return;	
		}
	}
	
	/**
	 * Icons go into the view background, not its image; setBackground exists from API 16, so older
	 * releases use setBackgroundDrawable.
	 */
	private static void setIconBackground(ImageView imageView, Drawable drawable) {
		if (imageView == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			imageView.setBackground(drawable);
		} else {
			imageView.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Each slot launches its entry's package and activity. Slots beyond the list were made
	 * unclickable by the last refresh; a failed launch, such as an index the list no longer has,
	 * is ignored, and the event is logged either way.
	 */
	public final void onClick(View view) {
		  if (view == recentLayout1) {
			  try {
				  AppActionUtil.launchApp(context, ((ResolveInfo)recentApps.get(0)).activityInfo.packageName, ((ResolveInfo)recentApps.get(0)).activityInfo.name);
			  } catch (Exception e) {

			  }
			  EventLogger.logEvent("Sidebar", "Recent1 + Fav", "label");
		  }
		  
		  if (view == recentLayout2) {
			  try {
				  AppActionUtil.launchApp(context, ((ResolveInfo)recentApps.get(1)).activityInfo.packageName, ((ResolveInfo)recentApps.get(1)).activityInfo.name);
			  } catch (Exception e) {

			  }
			  EventLogger.logEvent("Sidebar", "Recent2 + Fav", "label");
		  }
		  
		  if (view == recentLayout3) {
			  try {
				  AppActionUtil.launchApp(context, ((ResolveInfo)recentApps.get(2)).activityInfo.packageName, ((ResolveInfo)recentApps.get(2)).activityInfo.name);
			  } catch (Exception e) {

			  }
			  EventLogger.logEvent("Sidebar", "Recent3 + Fav", "label");
		  }
		  
		  if (view == recentLayout4) {
			  try {
				  AppActionUtil.launchApp(context, ((ResolveInfo)recentApps.get(3)).activityInfo.packageName, ((ResolveInfo)recentApps.get(3)).activityInfo.name);
			  } catch (Exception e) {

			  }
			  EventLogger.logEvent("Sidebar", "Recent4 + Fav", "label");
		  }
		  
		  if (view == recentLayout5) {
			  try {
				  AppActionUtil.launchApp(context, ((ResolveInfo)recentApps.get(4)).activityInfo.packageName, ((ResolveInfo)recentApps.get(4)).activityInfo.name);
			  } catch (Exception e) {

			  }
			  EventLogger.logEvent("Sidebar", "Recent5 + Fav", "label");
		  }
	}

}
