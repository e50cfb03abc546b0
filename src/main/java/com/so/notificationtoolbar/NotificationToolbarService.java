/*
 * Drives an ongoing notification with up to five toolbar slots plus a "more" button, and handles
 * taps on it. Each tap returns as a start command with action ACTION_NOTIFICATION_TOOLBAR and an
 * operation code. FLAG_JUST_ONE rebuilds the notification from the saved item string through
 * buildItems and bindItems, reads the current Wi-Fi, mobile data and torch states, and posts it.
 * The toggle codes flip the wifiEnabled, mobileDataEnabled or flashOn field, and
 * refreshNotification repaints only the image ids recorded for those switches. Other codes open
 * the launcher, the "more" activity, a cleaning task or an app, and FLAG_DISABLE stops the service
 * so onDestroy can clean up.
 */
package com.so.notificationtoolbar;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sytenia.launchers6.AppInfo;
import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.LauncherAppState;
import com.sytenia.launchers6.LauncherModel;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.util.AppActionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通知栏快捷开关服务
 */
public class NotificationToolbarService extends Service {

	/**
	 * Set only by the FLAG_JUST_ONE branch. refreshNotification returns early while remoteViews is
	 * null, and onDestroy treats a non-null notificationBuilder as proof the notification was
	 * posted.
	 */
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private RemoteViews remoteViews;

	/**
	 * wifi打开状态
	 */
	boolean wifiEnabled;

	/**
	 * 移动数据打开状态
	 */
	boolean mobileDataEnabled;

	/**
	 * A fixed id, so each notify call replaces the same notification instead of adding another.
	 */
	private static int notificationId = 110;
	/**
	 * Operation codes carried in the "extra_tools_notify_operation" extra.
	 */
	private static final int TYPE_ALL_APPS = 5;
	private static final int TYPE_BOOST = 0;
	private static final int TYPE_MORE = 1;
	private static final int TYPE_WIFI = 2;
	private static final int TYPE_MOBILE_DATA = 3;
	private static final int TYPE_FLASH = 4;
	/**
	 * TYPE_APP taps also carry the component name as "extra_tools_notify_com". FLAG_JUST_ONE and
	 * FLAG_DISABLE are also sent by the settings listeners.
	 */
	private static final int TYPE_APP = 10;
	public static final int FLAG_JUST_ONE = 8;
	public static final int FLAG_DISABLE = 9;

	CleanToastView toastView;

	/**
	 * Image view ids of the slots holding each switch, filled by buildItems. refreshNotification
	 * repaints just these ids, and a switch placed in two slots gets two entries.
	 */
	private ArrayList wifiIds = new ArrayList();
	private ArrayList mobileDataIds = new ArrayList();
	private ArrayList flashIds = new ArrayList();

	/**
	 * wifi、数据状态改变监听
	 */
	private BroadcastReceiver stateReceiver = new ToolbarStateReceiver(this);
	/**
	 * Guards registerReceiver so a repeated FLAG_JUST_ONE does not register the receiver twice,
	 * and so onDestroy unregisters only what was registered.
	 */
	private boolean stateReceiverRegistered;

	/**
	 * 手电筒打开状态
	 */
	private boolean flashOn;

	/**
	 * 手电筒
	 */
	private Camera camera;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no operation, so it goes straight to the default handling.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		if ("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR".equals(action)) {
			// A missing extra gives -1, which matches no case.
			int type = intent.getIntExtra(
					"extra_tools_notify_operation", -1);
			switch (type) {
			case TYPE_BOOST:
				collapseStatusBar(getApplicationContext());
				new CleanTask(this).execute();
				break;
			case TYPE_ALL_APPS:
				Intent launcherIntent = new Intent(getApplicationContext(),
						Launcher.class);
				launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launcherIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
				startActivity(launcherIntent);
				sendBroadcast(new Intent("com.sytenia.launchers6.ACTION_ALL_APPS"));
				collapseStatusBar(getApplicationContext());
				break;
			case TYPE_MORE:
				collapseStatusBar(getApplicationContext());
				NotificationToolbarMoreActivity.start(getApplicationContext());
				break;
			case TYPE_WIFI:
				// The cached flag is flipped rather than re-read, so the icon shows the requested
				// state without waiting for Wi-Fi to change.
				wifiEnabled = !wifiEnabled;
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(wifiEnabled);
				refreshNotification();
				break;
			case TYPE_MOBILE_DATA:
				mobileDataEnabled = !mobileDataEnabled;
				AppActionUtil.setMobileDataEnabled(getApplicationContext(), mobileDataEnabled);
				refreshNotification();
				break;
			// The torch is lit by opening the camera, setting torch flash mode and starting the
			// preview. Turning it off stops the preview and releases the camera.
			case TYPE_FLASH:
				PackageManager pm = getPackageManager();
				if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					try {
						if (flashOn) {
							camera.stopPreview();
							camera.release();
							camera = null;
							flashOn = false;
						} else {
							// The camera stays open while the torch is on; a null field means none
							// is held.
							if (camera == null) {
								camera = Camera.open();
							}

							Camera.Parameters parameters = camera.getParameters();
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
							camera.startPreview();
							flashOn = true;
						}
						refreshNotification();
					} catch (Exception e) {
						if (camera != null) {
							camera.stopPreview();
							camera.release();
							camera = null;
							flashOn = false;
						}
					}
				}
				// Runs even without a flash feature, so the icon is repainted from the unchanged
				// flashOn.
				refreshNotification();
				break;
			case TYPE_APP:
				collapseStatusBar(getApplicationContext());
				// Holds the flattened component that bindItems stored as the slot's key.
				String componentName = intent
						.getStringExtra("extra_tools_notify_com");
				// open the specific app
				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				launchIntent.setComponent(ComponentName
						.unflattenFromString(componentName));
				try {
					getApplicationContext().startActivity(launchIntent);
				} catch (ActivityNotFoundException e) {
					// the app was uninstalled since the notification was built
				}
				break;
			case FLAG_JUST_ONE:
				// Each FLAG_JUST_ONE builds the builder and views from scratch, so a changed item
				// list replaces the old layout under the same notificationId.
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationBuilder = new NotificationCompat.Builder(
						getApplicationContext());
				notificationBuilder.setAutoCancel(true);
				// Ongoing keeps the user from clearing the notification.
				notificationBuilder.setOngoing(true);
				notificationBuilder.setContentText("Hello");
				notificationBuilder.setContentTitle("Notification");
				notificationBuilder
						.setSmallIcon(R.drawable.notification_toolbar_samll_icon);
				notificationBuilder.setWhen(System.currentTimeMillis());
				// The saved list is a ";"-separated string of tool keys and component names, one
				// entry per slot.
				String savedItems = GestureSettings
						.getToolbarItems(getApplicationContext());
				remoteViews = new RemoteViews(getPackageName(),
						R.layout.notify_tools);
				ArrayList toolbarItems = new ArrayList();
				// buildItems must run before the state reads below, because it refills wifiIds,
				// mobileDataIds and flashIds, which decide which states are read.
				buildItems(savedItems, toolbarItems);
				bindItems(toolbarItems);
				notificationBuilder.setContent(remoteViews);
				// One receiver serves both filters. It is registered only when a Wi-Fi or mobile data
				// slot is shown, once, and unregistered in onDestroy.
				if (wifiIds.size() > 0 || mobileDataIds.size() > 0) {
					wifiEnabled = AppActionUtil.isWifiEnabled(getApplicationContext());
					if (!stateReceiverRegistered) {
						registerReceiver(stateReceiver, new IntentFilter(
								ConnectivityManager.CONNECTIVITY_ACTION));
						if (android.os.Build.VERSION.SDK_INT >= 33) {
							registerReceiver(stateReceiver, new IntentFilter(
									"con.so.launcher.ACTION_MOBILE_STATE"), RECEIVER_NOT_EXPORTED);
						} else {
							registerReceiver(stateReceiver, new IntentFilter(
									"con.so.launcher.ACTION_MOBILE_STATE"));
						}
						stateReceiverRegistered = true;
					}
				}
				// Only a camera this service already holds can report torch mode; with none open,
				// the torch is taken as off.
				if (flashIds.size() > 0) {
					if (getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA_FLASH)
							&& camera != null) {
						Camera.Parameters parameters = camera.getParameters();
						flashOn = parameters != null
								&& Camera.Parameters.FLASH_MODE_TORCH.equals(parameters
										.getFlashMode());
					} else {
						flashOn = false;
					}
				}
				if (mobileDataIds.size() > 0) {
					mobileDataEnabled = isMobileDataEnabled();
				}
				// The notification is first posted here, after every shown switch state is known.
				refreshNotification();
				break;
			case FLAG_DISABLE:
				// Receiver, notification and camera cleanup happens in onDestroy.
				stopSelf();
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (stateReceiverRegistered) {
			unregisterReceiver(stateReceiver);
			stateReceiverRegistered = false;
		}
		// The notification is cancelled only if it was built at least once; a torch turned on from
		// an older notification holds the camera without it.
		if (notificationBuilder != null) {
			notificationManager.cancel(notificationId);
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	/**
	 * Wires the "more" slot to TYPE_MORE, then sets each item's bitmap, title and tap intent.
	 * Intent equality ignores extras, so each PendingIntent gets its own request code: 1 for
	 * "more" and the slot's container id for the others. Without that, FLAG_UPDATE_CURRENT would
	 * overwrite another slot's operation.
	 */
	private void bindItems(ArrayList items) {
		// more
		remoteViews.setOnClickPendingIntent(R.id.tools_notify_parent5,
				PendingIntent.getService(getApplicationContext(), 1,
						new Intent("com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
								.setPackage(getPackageName())
								.putExtra(
										"extra_tools_notify_operation",
										TYPE_MORE),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		for (Iterator it = items.iterator(); it.hasNext();) {
			ToolbarItem item = (ToolbarItem) it.next();
			remoteViews.setImageViewBitmap(item.imageId, item.icon);
			remoteViews.setTextViewText(item.textId, item.title);
			// Switch and shortcut slots send only the operation code; app slots also send their
			// key.
			if (item.type != TYPE_APP) {
				remoteViews.setOnClickPendingIntent(
						item.containerId,
						PendingIntent
								.getService(
										getApplicationContext(),
										item.containerId,
										new Intent(
												"com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
												.setPackage(getPackageName())
												.putExtra(
														"extra_tools_notify_operation",
														item.type),
										PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			} else {
				remoteViews.setOnClickPendingIntent(
						item.containerId,
						PendingIntent
								.getService(
										getApplicationContext(),
										item.containerId,
										new Intent(
												"com.sytenia.launchers6.ACTION_NOTIFICATION_TOOLBAR")
												.setPackage(getPackageName())
												.putExtra(
														"extra_tools_notify_operation",
														item.type)
												.putExtra(
														"extra_tools_notify_com",
														item.key),
										PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
		}
	}

	/**
	 * Turns the saved string into ToolbarItems, one per entry, and records switch slots in the id
	 * lists. split drops trailing empty strings, so "a;b;c;d;e;" gives five entries.
	 */
	private void buildItems(String savedItems, ArrayList items) {
		String[] entries = savedItems.split(";");
		// The lists are cleared, not appended to, so ids from an earlier layout are not repainted.
		if (wifiIds == null) {
			wifiIds = new ArrayList();
		} else {
			wifiIds.clear();
		}
		if (mobileDataIds == null) {
			mobileDataIds = new ArrayList();
		} else {
			mobileDataIds.clear();
		}
		if (flashIds == null) {
			flashIds = new ArrayList();
		} else {
			flashIds.clear();
		}
		Resources res = getApplicationContext().getResources();
		LauncherAppState app = LauncherAppState.getInstance();
		LauncherModel model = app.getModel();
		model.appsList.data.clone();
		PackageManager packageManager = getApplicationContext().getPackageManager();
		for (int i = 0; i < entries.length; i++) {
			int textId = 0, switchId = 0, containerId = 0;
			// Slot 5 is the "more" button wired in bindItems, so the fifth entry goes to slot 6.
			// An index of 5 or more leaves all three ids at 0.
			if (i == 0) {
				containerId = R.id.tools_notify_parent1;
				switchId = R.id.tools_notify_image1;
				textId = R.id.tools_notify_text1;
			} else if (i == 1) {
				containerId = R.id.tools_notify_parent2;
				switchId = R.id.tools_notify_image2;
				textId = R.id.tools_notify_text2;
			} else if (i == 2) {
				containerId = R.id.tools_notify_parent3;
				switchId = R.id.tools_notify_image3;
				textId = R.id.tools_notify_text3;
			} else if (i == 3) {
				containerId = R.id.tools_notify_parent4;
				switchId = R.id.tools_notify_image4;
				textId = R.id.tools_notify_text4;
			} else if (i == 4) {
				containerId = R.id.tools_notify_parent6;
				switchId = R.id.tools_notify_image6;
				textId = R.id.tools_notify_text6;
			}
			ToolbarItem item = null;
			if (TextUtils.equals(entries[i],
					NotificationToolbarMoreActivity.TOOL_ALL_APPS)) {
				item = new ToolbarItem(
						this,
						((BitmapDrawable) res
								.getDrawable(R.drawable.tool_app)).getBitmap(),
						res.getString(R.string.so_switch_all_apps),
						TYPE_ALL_APPS, entries[i], containerId, switchId,
						textId);
			} else if (TextUtils.equals(entries[i],
					NotificationToolbarMoreActivity.TOOL_WIFI)) {
				item = new ToolbarItem(
						this,
						((BitmapDrawable) res
								.getDrawable(R.drawable.switch_wifi_off))
								.getBitmap(), res.getString(R.string.wifi),
						TYPE_WIFI, entries[i], containerId, switchId, textId);
				// Records the image id so refreshNotification can swap the on and off icons.
				wifiIds.add(Integer.valueOf(switchId));
			} else if (TextUtils.equals(entries[i],
					NotificationToolbarMoreActivity.TOOL_MOBILE_DATA)) {
				item = new ToolbarItem(
						this,
						((BitmapDrawable) res
								.getDrawable(R.drawable.switch_network_off))
								.getBitmap(),
						res.getString(R.string.mobile_data), TYPE_MOBILE_DATA,
						entries[i], containerId, switchId, textId);
				mobileDataIds.add(Integer.valueOf(switchId));
			} else if (TextUtils.equals(entries[i],
					NotificationToolbarMoreActivity.TOOL_TORCH)) {
				item = new ToolbarItem(
						this,
						((BitmapDrawable) res
								.getDrawable(R.drawable.switch_flash_light_state_off))
								.getBitmap(), res.getString(R.string.so_switch_torch),
						TYPE_FLASH, entries[i], containerId, switchId, textId);
				flashIds.add(Integer.valueOf(switchId));
			} else if (TextUtils.equals(entries[i],
					NotificationToolbarMoreActivity.TOOL_BOOST)) {
				item = new ToolbarItem(
						this,
						((BitmapDrawable) res
								.getDrawable(R.drawable.notification_toolbar_clean_large_icon))
								.getBitmap(),
						res.getString(R.string.so_switch_boost), TYPE_BOOST,
						entries[i], containerId, switchId, textId);
			} else {
				// Any other entry is read as a flattened component name and resolved to an AppInfo
				// for its icon and title. If that throws, item stays null and the slot is skipped,
				// while later entries keep their own slot index.
				try {
					ComponentName componentName = ComponentName
							.unflattenFromString(entries[i]);
					Intent mainIntent = new Intent();
					mainIntent.setComponent(componentName);
					ResolveInfo resolveInfo = packageManager.resolveActivity(mainIntent, 0);
					AppInfo info = new AppInfo(packageManager, resolveInfo, model.iconCache, null);
					item = new ToolbarItem(this, info.iconBitmap, info.title.toString(),
							TYPE_APP, entries[i], containerId, switchId, textId);
				} catch (Exception e) {
				}
			}
			if (item != null) {
				items.add(item);
			}
		}
	}

	/**
	 * Repaints the switch icons from wifiEnabled, mobileDataEnabled and flashOn, then reposts the
	 * notification. It does nothing until FLAG_JUST_ONE has built remoteViews.
	 */
	public final void refreshNotification() {
		if (remoteViews == null) {
			return;
		}
		for (int i = 0; i < flashIds.size(); i++) {
			if (flashOn) {
				remoteViews
						.setImageViewResource(
								((Integer) flashIds.get(i)).intValue(),
								R.drawable.switch_flash_light_state_on);
			} else {
				remoteViews
						.setImageViewResource(
								((Integer) flashIds.get(i)).intValue(),
								R.drawable.switch_flash_light_state_off);
			}
		}
		for (int i = 0; i < mobileDataIds.size(); i++) {
			if (mobileDataEnabled) {
				remoteViews.setImageViewResource(
						((Integer) mobileDataIds.get(i)).intValue(),
						R.drawable.switch_network_on);
			} else {
				remoteViews.setImageViewResource(
						((Integer) mobileDataIds.get(i)).intValue(),
						R.drawable.switch_network_off);
			}
		}
		for (int i = 0; i < wifiIds.size(); i++) {
			if (wifiEnabled) {
				remoteViews.setImageViewResource(
						((Integer) wifiIds.get(i)).intValue(),
						R.drawable.switch_wifi_on);
			} else {
				remoteViews.setImageViewResource(
						((Integer) wifiIds.get(i)).intValue(),
						R.drawable.switch_wifi_off);
			}
		}
		notificationManager.notify(notificationId,
				notificationBuilder.getNotification());
	}

	/**
	 * Returns false when no network operator name is reported. Otherwise it calls
	 * ConnectivityManager's getMobileDataEnabled by reflection and parses the result's toString;
	 * any failure leaves false.
	 */
	public final boolean isMobileDataEnabled() {
		boolean isMobileDataEnable = false;
		TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = telephonyService.getNetworkOperatorName();
		if (operatorName == null || operatorName.length() == 0) {
			return isMobileDataEnable;
		}
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				Method getMobileDataEnabledMethod = cm.getClass().getMethod(
						"getMobileDataEnabled");
				Object retObject = getMobileDataEnabledMethod.invoke(cm);

				if (null != retObject) {
					isMobileDataEnable = Boolean.valueOf(retObject.toString())
							.booleanValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isMobileDataEnable;
	}

	/**
	 * Collapses the notification shade through the "statusbar" system service by reflection. It
	 * tries collapsePanels first and, if that throws, collapse; a second failure is only logged.
	 */
	private static void collapseStatusBar(Context context) {
		try {
			Class statusBarManagerClass = Class
					.forName("android.app.StatusBarManager");
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse = statusBarManagerClass.getMethod(
					"collapsePanels");
			collapse.setAccessible(true);
			collapse.invoke(statusBarManager);
		} catch (Exception ex) {
			try {
				Object statusBarService = context.getSystemService("statusbar");
				Class statusBarManagerClass = Class
						.forName("android.app.StatusBarManager");
				Method collapse = statusBarManagerClass.getMethod("collapse");
				collapse.invoke(statusBarService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the Launcher only when the top task belongs to another home app and Launcher.sInstance
	 * is set. It does nothing when this package is on top or no task is returned.
	 */
	public static void openLauncherHome(Context context) {
		if (null == context) {
			return;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Intent backToHome = new Intent(context, Launcher.class);
		// Only the top task is requested.
		List<ActivityManager.RunningTaskInfo> runningTasks = am
				.getRunningTasks(1);
		String pkgName = "";
		Intent home = new Intent();
		home.setAction(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = context.getPackageManager();
		// Home activities are listed to test whether the top task belongs to a home app.
		List<ResolveInfo> homeInfoList = pm.queryIntentActivities(home, 0);
		if (runningTasks.size() > 0) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks
					.get(0);
			pkgName = runningTaskInfo.baseActivity.getPackageName();

			if ("com.sytenia.launchers6".equals(pkgName)) {
				return;
			}
			try {
				for (ResolveInfo resolveInfo : homeInfoList) {
					// For example, if another launcher is on top and appears in this list, and
					// Launcher.sInstance is set, the Launcher starts in a new task and the method
					// returns.
					if (null != Launcher.sInstance
							&& resolveInfo.activityInfo.packageName
									.equals(pkgName)) {
						backToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.getApplicationContext().startActivity(
								backToHome);
						return;
					}
				}
			} catch (Exception e) {

			}
		}
	}
}
