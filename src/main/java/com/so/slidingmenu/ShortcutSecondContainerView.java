/*
 * Builds the second page of quick-setting tiles, for Bluetooth and auto-rotate, seeds each tile
 * from the current system state and toggles that state on tap. BluetoothStateReceiver and an
 * auto-rotate observer, both registered in the constructor, keep the tiles in step with outside
 * changes. unregisterReceivers undoes both registrations and must be called once the view is
 * discarded.
 */
package com.so.slidingmenu;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.launchers6.R;
import com.sytenia.launchers6.font.FontScanner;
import com.sytenia.launchers6.util.AppActionUtil;

public final class ShortcutSecondContainerView extends LinearLayout implements View.OnClickListener {
	private View rootView;
	private ImageView autorotateIcon;
	private TextView bluetoothText;
	private TextView autorotateText;
    /**
     * Package-visible so BluetoothStateReceiver can set its selected state.
     */
    LinearLayout bluetoothLayout;
    LinearLayout autorotateLayout;
    private LocationManager locationManager;
    
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
    /**
     * new Handler() binds the observer to the looper of the thread running the constructor, where
     * its callbacks then run.
     */
    private ContentObserver autorotateObserver = new AutoRotateObserver(this, new Handler());
    
    Context context; 

    public ShortcutSecondContainerView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.sliding_bar_shortcut_viewpager_fragment2, this);
		
	    bluetoothLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_bluetooth);
	    autorotateLayout = (LinearLayout) rootView.findViewById(R.id.shortcut_layout_autorotate);
	    
	    autorotateIcon = (ImageView) rootView.findViewById(R.id.shortcut_img_autorotate);
	    bluetoothText = (TextView) rootView.findViewById(R.id.shortcut_text_bluetooth);
	    autorotateText = (TextView) rootView.findViewById(R.id.shortcut_text_autorotate);
	    
	    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    
	    // change font
	    Typeface fontTypeface = FontScanner.getTypeface(context);
	    if (fontTypeface != null) {
	    	int fontStyle = FontScanner.getTypefaceStyle(context);
	    	bluetoothText.setTypeface(fontTypeface, fontStyle);
	    	autorotateText.setTypeface(fontTypeface, fontStyle);
		}
	    
	    try {
	    	bluetoothLayout.setSelected(AppActionUtil.isBluetoothEnabled());
	    } catch (Exception e) {

	    }
	    
	    // A rotate mode of 1 shows the tile as on; any other value shows it as off.
	    try {
	    	int rotateMode = AppActionUtil.getAutoRotateMode(context);
	    	autorotateLayout.setSelected(rotateMode == 1);
	    } catch (Exception e) {

	    }
		
	    bluetoothLayout.setOnClickListener(this);
	    autorotateLayout.setOnClickListener(this);
	    
	    context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	    // Watches the accelerometer_rotation system setting, including descendant URIs.
	    context.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, autorotateObserver);
	}

    /**
     * Call once when the view is discarded; the observer field is nulled after removal.
     */
    public final void unregisterReceivers() {
        if (bluetoothReceiver != null) {
        	context.unregisterReceiver(bluetoothReceiver);
        }

        if (autorotateObserver != null) {
        	context.getContentResolver().unregisterContentObserver(autorotateObserver);
        	autorotateObserver = null;
        }
    }

    public final void onClick(View view) {
        if (view == bluetoothLayout) {
        	// The tile flips immediately from its own state; BluetoothStateReceiver re-reads the
        	// adapter when the state broadcast arrives.
        	boolean isSelected = bluetoothLayout.isSelected();
        	AppActionUtil.setBluetoothEnabled(!isSelected);
        	bluetoothLayout.setSelected(!isSelected);
        }

        if (view == autorotateLayout) {
        	boolean isSelected = autorotateLayout.isSelected();
        	// toggleAutoRotate receives the mode read at this moment, while the tile simply
        	// inverts its own selected state.
        	int rotateMode = AppActionUtil.getAutoRotateMode(context);
        	AppActionUtil.toggleAutoRotate(context, rotateMode);
        	autorotateLayout.setSelected(!isSelected);
        }
    }

    
}
