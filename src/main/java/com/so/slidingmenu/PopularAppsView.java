/*
 * Shows five quick-launch slots: phone, camera, clock, calculator and flashlight. A tap launches
 * the app saved for that slot if there is one, or otherwise a built-in action; a long press opens
 * a chooser tied to that slot's preference key. With no saved app, the flashlight slot toggles the
 * camera torch through a hidden 1x1 preview surface and mirrors the on/off state into SettingData.
 * The constructor uses that saved state to turn the torch back on. releaseCamera frees the camera
 * handle.
 */
package com.so.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytenia.launchers6.Launcher;
import com.sytenia.launchers6.R;
import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.setting.data.SettingData;
import com.sytenia.launchers6.util.AppActionUtil;

/**
 * The deprecation warning is suppressed for the android.hardware.Camera API used for the torch.
 */
@SuppressWarnings("deprecation")
public final class PopularAppsView extends BaseContainer implements SurfaceHolder.Callback, View.OnClickListener, View.OnLongClickListener {
    private View rootView;
    private Context context;
    private LinearLayout cameraSlot, phoneCallSlot, calculatorSlot, clockSlot, flashSlot;
    /**
     * Held open only while the torch is lit and set back to null each time it is released.
     */
    private Camera camera;
    /**
     * True after this view lit the torch; it decides whether a flash tap turns it off or on.
     */
    private boolean flashOn;
    /**
     * The hidden surface's holder, passed to the camera each time the torch is lit.
     */
    private SurfaceHolder previewHolder;

    public PopularAppsView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.sliding_bar_popularapp_viewpager_fragment1, this);
        phoneCallSlot = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_phonecall);
        flashSlot = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_light);
        clockSlot = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_clock);
        calculatorSlot = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_calculator);
        cameraSlot = (LinearLayout) rootView.findViewById(R.id.popularapp_layout_camera);
        // 1x1 transparent preview surface that the camera draws into while the torch is on
        SurfaceView preview = (SurfaceView) rootView.findViewById(R.id.sfPreview);
        ViewGroup.LayoutParams previewLayoutParams = preview.getLayoutParams();
        previewLayoutParams.width = 1;
        previewLayoutParams.height = 1;
        preview.setLayoutParams(previewLayoutParams);
        // Drawn on top and with a transparent format, so the tiny preview does not show over the
        // layout.
        preview.setZOrderOnTop(true);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setFormat(PixelFormat.TRANSPARENT);
        PackageManager packageManager = this.context.getPackageManager();
        // When the saved setting says the torch is on, the constructor lights it again at once.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                if (SettingData.isFlashlightOn(this.context)) {
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Parameters params = camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.setPreviewDisplay(previewHolder);
                    camera.startPreview();
                    flashOn = true;
                }
            } catch (Exception e) {
                // On any failure, the camera is released, the saved setting is reset to off and a
                // toast is shown, so the next construction does not retry.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                SettingData.setFlashlightOn(this.context, false);
                Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
            }
        }
        phoneCallSlot.setOnClickListener(this);
        flashSlot.setOnClickListener(this);
        clockSlot.setOnClickListener(this);
        calculatorSlot.setOnClickListener(this);
        cameraSlot.setOnClickListener(this);
        phoneCallSlot.setOnLongClickListener(this);
        flashSlot.setOnLongClickListener(this);
        clockSlot.setOnLongClickListener(this);
        calculatorSlot.setOnLongClickListener(this);
        cameraSlot.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(final View v) {
        // Each slot launches its saved shortcut when one is stored and non-empty, and otherwise
        // falls back to its built-in action.
        if (v == phoneCallSlot) {
            String pref = SettingData.getSidebarPhone(context);
            if (pref != null && !pref.isEmpty()) {
                launchShortcut(pref);
            } else {
                AppActionUtil.openDialer(context);
            }
        }
        if (v == cameraSlot) {
            String pref = SettingData.getSidebarCamera(context);
            if (pref != null && !pref.isEmpty()) {
                launchShortcut(pref);
            } else {
                AppActionUtil.openCamera(context);
            }
        }
        if (v == clockSlot) {
            String pref = SettingData.getSidebarClock(context);
            if (pref != null && !pref.isEmpty()) {
                launchShortcut(pref);
            } else {
                AppActionUtil.openClock(context);
            }
        }
        if (v == calculatorSlot) {
            String pref = SettingData.getSidebarCalculator(context);
            if (pref != null && !pref.isEmpty()) {
                launchShortcut(pref);
            } else {
                AppActionUtil.openCalculator(context);
            }
        }
        if (v == flashSlot) {
            String pref = SettingData.getSidebarFlashlight(context);
            if (pref != null && !pref.isEmpty()) {
                launchShortcut(pref);
            } else {
                boolean isSupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                if (isSupport) {
                    try {
                        Parameters params;
                        if (flashOn) {
                            if (camera == null) {
                                // flashOn is true but there is no camera handle, which can happen
                                // after releaseCamera. The saved setting is cleared and the app's
                                // own process is ended.
                                flashOn = false;
                                SettingData.setFlashlightOn(context, false);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                params = camera.getParameters();
                                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                                camera.setParameters(params);
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                                SettingData.setFlashlightOn(context, false);
                            }
                        } else {
                            // Turning on: the torch is lit through a preview on the hidden
                            // surface. flashOn and the setting become true only after every call
                            // before them succeeds.
                            if (camera == null) {
                                camera = Camera.open();
                            }
                            params = camera.getParameters();
                            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(params);
                            camera.setPreviewDisplay(previewHolder);
                            camera.startPreview();
                            flashOn = true;
                            SettingData.setFlashlightOn(context, true);
                        }
                    } catch (Exception e) {
                        // After a failure, the torch is switched off and the camera is released.
                        // If the saved setting still says on, it is cleared and the process is
                        // ended before the toast line is reached.
                        if (camera != null) {
                            Parameters params = camera.getParameters();
                            params.setFlashMode(Parameters.FLASH_MODE_OFF);
                            camera.setParameters(params);
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                        if (SettingData.isFlashlightOn(context)) {
                            SettingData.setFlashlightOn(context, false);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // The shortcut is stored as "packageName;className"
    private void launchShortcut(String shortcut) {
        // For "pkg;pkg.Main", parts is ["pkg", "pkg.Main"]. The context is cast to Activity, so
        // this view must be built with an Activity.
        String[] parts = shortcut.split(";");
        if (parts == null || parts.length == 0) {
            return;
        }
        String packageName = parts[0];
        String className = parts[1];
        AppActionUtil.openApp((Activity) context, packageName, className);
    }

    @Override
    public final boolean onLongClick(View v) {
        // Each slot reads its own preference key and passes that same key on, so the chooser's
        // choice is tied to that slot.
        if (v == phoneCallSlot) {
            String shortcut = SettingData.getPrefString(context, "pref_sidebar_phone");
            startAppChooser(shortcut, "pref_sidebar_phone");
        }
        if (v == cameraSlot) {
            String shortcut = SettingData.getPrefString(context, "pref_sidebar_camera");
            startAppChooser(shortcut, "pref_sidebar_camera");
        }
        if (v == clockSlot) {
            String shortcut = SettingData.getPrefString(context, "pref_sidebar_clock");
            startAppChooser(shortcut, "pref_sidebar_clock");
        }
        if (v == calculatorSlot) {
            String shortcut = SettingData.getPrefString(context, "pref_sidebar_calculator");
            startAppChooser(shortcut, "pref_sidebar_calculator");
        }
        if (v == flashSlot) {
            String shortcut = SettingData.getPrefString(context, "pref_sidebar_flashlight");
            startAppChooser(shortcut, "pref_sidebar_flashlight");
        }
        // Consumed, so the release does not also start the slot's app.
        return true;
    }

    /**
     * Hands the chooser the slot's current value, its preference key and the request code
     * REQUEST_SIDEBAR_SLOT_APP.
     */
    private void startAppChooser(String shortcut, String prefKey) {
        ChoseNotificationAppActivity.start(context, shortcut, prefKey, Launcher.REQUEST_SIDEBAR_SLOT_APP);
    }

    /**
     * The holder is given to the camera directly when the torch turns on, so the surface callbacks
     * have no work to do.
     */
    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
    }

    /**
     * Runs the base class release first, then stops and frees this view's camera, swallowing
     * errors. flashOn and the saved setting are left unchanged, so a later flash tap with flashOn
     * still true takes the branch for a missing camera.
     */
    @Override
    public final void releaseCamera() {
        super.releaseCamera();
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
