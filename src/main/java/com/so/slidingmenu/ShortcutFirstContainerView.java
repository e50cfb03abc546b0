/*
 * Builds the first page of quick-setting tiles for wifi, mobile data, ringer, brightness and
 * airplane mode; it shows each tile's current system state and changes that state on tap. The
 * constructor reads every state once, then registers four listeners whose callbacks reach back
 * into the package-visible fields and into setRingerMode or setBrightness to keep the tiles
 * current. The ringer and brightness tiles cycle through index tables whose icon, label and value
 * arrays stay aligned. The context is also cast to Activity to set window brightness, and
 * unregisterReceivers must be called once the view is discarded.
 */
package com.so.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.font.FontScanner;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.Slog;
import com.google.analytics.tracking.android.EasyTracker;

public final class ShortcutFirstContainerView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	private View rootView;
	private ImageView ringerIcon;
	private ImageView brightnessIcon;
	private TextView wifiText;
	private TextView dataText;
	private TextView ringerText;
	private TextView brightnessText;
	private TextView airplaneText;
    LinearLayout wifiLayout;
    /**
     * Package-visible so AirplaneModeReceiver can set its selected state.
     */
    LinearLayout airplaneLayout;
    private LinearLayout ringerLayout;
    private LinearLayout brightnessLayout;
    LinearLayout dataLayout;
    
    /**
     * Index shared by brightnessIcons and brightnessValues; setBrightness derives it from a level,
     * and onClick advances it.
     */
    int brightnessIndex = 0;
    /**
     * Aligned with brightnessValues, so both arrays must keep the same length and order.
     */
    private int[] brightnessIcons = new int[] { R.drawable.switch_brightness_low, R.drawable.switch_brightness_middle, R.drawable.switch_brightness_high, R.drawable.switch_brightness_auto };
    // -1 selects automatic brightness
    private int[] brightnessValues = new int[] { 64, 128, 192, -1 };


    /**
     * Index shared by ringerIcons and ringerLabels and converted by AppActionUtil.toRingerMode;
     * the constructor and RingerModeReceiver set it from the system.
     */
    int ringerIndex = 0;
    private int[] ringerIcons = new int[] { R.drawable.switch_ringer_off_vibrate_off, R.drawable.switch_ringer_on_vibrate_off, R.drawable.switch_ringer_off_vibrate_on };
    private int[] ringerLabels = new int[] { R.string.ringer_mute, R.string.ringer_sound, R.string.ringer_vibrate };

    
    /**
     * Each view gets its own listener instances; new Handler() binds the brightness observer to
     * the looper of the thread running the constructor.
     */
    private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);
	private BroadcastReceiver airplaneReceiver = new AirplaneModeReceiver(this);
	private ContentObserver brightnessObserver = new BrightnessObserver(this, new Handler());
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    
    /**
     * Must be an Activity whenever window brightness is applied, because setBrightness and
     * applyBrightness cast it.
     */
    Context context; 

    public ShortcutFirstContainerView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.sliding_bar_shortcut_viewpager_fragment1, this);
		
	    wifiLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_wifi);
	    dataLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_data);
	    ringerLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_ringer);
	    brightnessLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_moon);
	    airplaneLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_airplane);
	    
	    ringerIcon = (ImageView) rootView.findViewById(R.id.shortcut_img_ringer);
	    brightnessIcon = (ImageView) rootView.findViewById(R.id.shortcut_img_moon);
	    
	    wifiText = (TextView) rootView.findViewById(R.id.shortcut_text_wifi);
	    dataText = (TextView) rootView.findViewById(R.id.shortcut_text_data);
	    ringerText = (TextView) rootView.findViewById(R.id.shortcut_text_ringer);
	    brightnessText = (TextView) rootView.findViewById(R.id.shortcut_text_moon);
	    airplaneText = (TextView) rootView.findViewById(R.id.shortcut_text_airplane);
	    
	    // change font
	    Typeface fontTypeface = FontScanner.getTypeface(context);
	    if (fontTypeface != null) {
	    	int fontStyle = FontScanner.getTypefaceStyle(context);
	    	wifiText.setTypeface(fontTypeface, fontStyle);
	    	dataText.setTypeface(fontTypeface, fontStyle);
	    	ringerText.setTypeface(fontTypeface, fontStyle);
	    	brightnessText.setTypeface(fontTypeface, fontStyle);
	    	airplaneText.setTypeface(fontTypeface, fontStyle);
		}
	    
	    // Each initial read is guarded separately, so one failing query leaves only that tile at
	    // its default.
	    try {
	    	dataLayout.setSelected(AppActionUtil.isMobileDataEnabled(context));
	    } catch (Exception e) {

	    }
	    
	    try {
	    	wifiLayout.setSelected(AppActionUtil.isWifiEnabled(context));
	    } catch (Exception e) {

	    }

	    try {
	    	// The field is set before drawing so the next tap advances from the real mode; doit
	    	// false avoids writing the mode back.
	    	ringerIndex = AppActionUtil.getRingerIndex(context);
	    	setRingerMode(ringerIndex, false);
	    } catch (Exception e) {

	    }

	    try {
	    	// Applies the current system level to this window and chooses the matching tile index.
	    	setBrightness(AppActionUtil.getScreenBrightness(context));
	    	brightnessText.setSelected(true);
	    } catch (Exception e) {

	    }
	    
	    try {
	    	airplaneLayout.setSelected(AppActionUtil.isAirplaneModeOn(context));
	    } catch (Exception e) {

	    }
		
	    wifiLayout.setOnClickListener(this);
	    ringerLayout.setOnClickListener(this);
	    brightnessLayout.setOnClickListener(this);
	    airplaneLayout.setOnClickListener(this);
	    dataLayout.setOnClickListener(this);
	    
	    // Wifi is the only tile with a long-press action.
	    wifiLayout.setOnLongClickListener(this);
	    
	    // Registration follows the initial reads. brightnessObserver is registered on two URIs,
	    // and the single unregisterContentObserver call in unregisterReceivers removes it from
	    // both.
	    context.registerReceiver(ringerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        context.registerReceiver(airplaneReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE), true, brightnessObserver);
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

    /**
     * Call once when the view is discarded; each registration from the constructor is undone here,
     * and the observer field is nulled after removal.
     */
    public final void unregisterReceivers() {
        if (ringerReceiver != null) {
        	context.unregisterReceiver(ringerReceiver);
        }

        if (airplaneReceiver != null) {
        	context.unregisterReceiver(airplaneReceiver);
        }

        if (brightnessObserver != null) {
        	context.getContentResolver().unregisterContentObserver(brightnessObserver);
        	brightnessObserver = null;
        }

        if (connectivityReceiver != null) {
        	context.unregisterReceiver(connectivityReceiver);
        }
    }

    public final void onClick(View view) {
        if (view == airplaneLayout){
        	// Below API 17 the setting is toggled directly and the tile flips at once; from 17 on
        	// the settings screen opens instead, and AirplaneModeReceiver updates the tile when
        	// the mode changes.
        	if (Build.VERSION.SDK_INT < 17) {
        		boolean isSelected = airplaneLayout.isSelected();
        		AppActionUtil.setAirplaneModeOn(context, !isSelected);
        		airplaneLayout.setSelected(!isSelected);
        	} else {
        		AppActionUtil.openAirplaneModeSettings(context);
        	}
        	  
        }

        if (view == wifiLayout) {
        	try {
	        	// The tile's selected state stands for the current value, so the toggle inverts it
	        	// and the tile flips without waiting for a broadcast.
	        	boolean isSelected = wifiLayout.isSelected();
	        	AppActionUtil.setWifiEnabled(context, !isSelected);
	        	wifiLayout.setSelected(!isSelected);
        	} catch (Exception e) {
			}
        }

        if (view == ringerLayout) {
        	// Cycles 0, 1, 2, 0: from index 2, pos becomes 3, which equals ringerIcons.length and
        	// wraps to 0.
        	int pos = ringerIndex + 1;
        	if (pos >= ringerIcons.length) {
        		pos = 0;
        	}

        	ringerIndex = pos;
        	setRingerMode(pos, true);
        }

        if (view == brightnessLayout) {
        	// Cycles through the four entries; for example, from 3 (value -1) it wraps to 0 and
        	// applies 64.
        	int pos = brightnessIndex + 1;
        	if (pos >= brightnessIcons.length) {
        		pos = 0;
        	}

        	brightnessIndex = pos;
        	applyBrightness(pos, true);
        }

        if (view == dataLayout) {
        	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        	String operatorName = telephonyManager.getNetworkOperatorName();
        	// Mobile data is toggled only when a network operator name is reported; with none, the
        	// tap does nothing.
        	if (operatorName != null && operatorName.length() != 0) {
	        	boolean isSelected = dataLayout.isSelected();
	        	AppActionUtil.setMobileDataEnabled(context, !isSelected);
	        	dataLayout.setSelected(!isSelected);
        	}
        }
    }

    /**
     * Takes a 0-255 system level or a negative value, scales it to the window's 0.0-1.0
     * screenBrightness, then maps it back to a tile index without writing any setting. Example:
     * 200 gives about 0.78 and index 2. A negative window value defers to the system setting.
     */
    final void setBrightness(int brightness) {
    	Slog.log("brightness", "brightness2_1: " + brightness);
    	if (!AppActionUtil.shouldSkipWindowBrightness()) {
    		Window window = ((Activity) context).getWindow();
    		WindowManager.LayoutParams attributes = window.getAttributes();
    		attributes.screenBrightness = brightness / 255.0F;
    		Slog.log("brightness", "brightness2_2: " + attributes.screenBrightness);
    		window.setAttributes(attributes);
    	}

        // Update the settings UI
        if (brightness < 0) {
            // The thresholds split 0-255 around the presets 64, 128 and 192, so a level set by
            // this tile maps back to its own index.
            brightnessIndex = 3;
        } else if (brightness <= 96) {
        	brightnessIndex = 0;
        } else if (brightness <= 160) {
        	brightnessIndex = 1;
        } else if (brightness > 160) {
        	brightnessIndex = 2;
        }
        
        Slog.log("brightness", "brightness2_3: " + brightnessIndex);
        // doit false only redraws the icon, so observer callbacks never write the setting back.
        applyBrightness(brightnessIndex, false);
    }

    /**
     * Draws the icon for pos. With doit, it writes brightnessValues[pos]: a level is applied to
     * the window and stored with the automatic flag false, while -1 stores the automatic flag true
     * without touching the window. Failures are logged and reported to EasyTracker rather than
     * thrown.
     */
    private void applyBrightness(int pos, boolean doit) {
    	Slog.log("brightness", "brightness3_1: " + pos + "brightness3_2: " + doit);
        brightnessIcon.setImageResource(brightnessIcons[pos]);
        if (doit) {
        	Slog.log("brightness", "brightness3_2");
        	int val = brightnessValues[pos];
        	Slog.log("brightness", "brightness4_1: " + val);
        	if (val != -1) {
        		if (!AppActionUtil.shouldSkipWindowBrightness()) {
        			WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        			// Example: 128 / 255.0 gives about 0.50.
        			attributes.screenBrightness = (float) (val / 255.0);
        			((Activity) context).getWindow().setAttributes(attributes);
        		}
        		try {
        			Slog.log("brightness", "brightness4_2");
        			AppActionUtil.setScreenBrightness(context.getContentResolver(), val, false);
        		} catch (Exception e) {
        			Slog.log("brightness", "brightness4_3");
        			EasyTracker.getTracker().trackException(e.getMessage(), false);
        		}
        	} else {
        		try {
        			Slog.log("brightness", "brightness4_4");
        			AppActionUtil.setScreenBrightness(context.getContentResolver(), val, true);
        		} catch (Exception e) {
        			Slog.log("brightness", "brightness4_5");
        			EasyTracker.getTracker().trackException(e.getMessage(), false);
        		}
        	}
        }
    }

    /**
     * A long press on the wifi tile opens the wifi settings screen.
     */
    public final boolean onLongClick(View view) {
    	if (view == wifiLayout) {
        	AppActionUtil.openWifiSettings(context);
        }
    	
		// Consumed, so the release does not also toggle wifi.
		return true;
	}

    /**
     * A negative pos is ignored, and pos must be below 3. The method redraws the icon and label
     * and marks the text selected for every index except 0; with doit, it converts the index to a
     * ringer mode and applies it.
     */
    final void setRingerMode(int pos, boolean doit) {
        if (pos >= 0) {
        	ringerIcon.setImageResource(ringerIcons[pos]);
        	
        	ringerText.setText(ringerLabels[pos]);
        	if (pos == 0) {
        		ringerText.setSelected(false);
        	} else {
        		ringerText.setSelected(true);
        	}

        	if (doit) {
        		int ringerMode = AppActionUtil.toRingerMode(pos);
        		AppActionUtil.setRingerMode(context, ringerMode);
        	}
        }
    }
}
