package com.sytenia.launchers6;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.so.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.so.notificationtoolbar.NotificationToolbarMoreActivity;
import com.sytenia.launchers6.font.FontListPreference;
import com.sytenia.launchers6.gesture.AppChooserActivity;
import com.sytenia.launchers6.hide.ChoseNotificationAppActivity;
import com.sytenia.launchers6.launcher.LauncherInfo;
import com.sytenia.launchers6.launcher.LauncherListView;
import com.sytenia.launchers6.setting.prefs.GestureSettings;
import com.sytenia.launchers6.theme.ThemePicker;
import com.sytenia.launchers6.theme.store.KKStoreTabHostActivity;
import com.sytenia.launchers6.update.InfoCenterConfigService;
import com.sytenia.launchers6.update.CheckUpdateActivity;
import com.sytenia.launchers6.util.AppActionUtil;
import com.sytenia.launchers6.util.DeviceUtils;
import com.sytenia.launchers6.util.DrawerLabels;
import com.sytenia.launchers6.util.EventLogger;
import com.sytenia.launchers6.util.ResourceDrawableFactory;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The launcher's settings screen: eight sub-screens and the help entries. The preference listeners
 * beside this class do the work of each entry; the dialogs they need (grid pickers, sliders,
 * confirmations) are built here.
 */
public class LauncherSetting extends PreferenceActivity {
    private static final String NOTIFIER_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static final String ACCESSIBILITY_SERVICE = "com.sytenia.launchers6/com.so.accessibility.NotificationAccessibilityService";
    /** The app chooser of the three boxes of other counted apps. */
    static final int REQUEST_NOTIFIER_APP = 1003;

    // the unread boxes are checked again by the app chooser once it has stored its choice
    public static CheckBoxPreference missedCallNotifier;
    public static CheckBoxPreference unreadSmsNotifier;
    public static CheckBoxPreference unreadGmailNotifier;

    GridProfile gridProfile;

    Preference desktopGridPreference;
    Preference drawerGridPreference;
    Preference drawerLandscapeGridPreference;
    Preference folderGridPreference;
    Preference alphaPreference;
    Preference dockOpacityPreference;
    Preference wallpaperDimPreference;
    Preference folderOpacityPreference;
    Preference labelShadowPreference;
    Preference drawerWidthPreference;
    Preference drawerHeightPreference;
    Preference desktopIconScalePreference;
    Preference folderIconScalePreference;
    Preference dockIconScalePreference;
    Preference labelPreference;
    ListPreference marginPreference;
    ListPreference presetPreference;
    ListPreference folderStylePreference;
    ListPreference orientationPreference;
    CheckBoxPreference drawerLabelPreference;
    CheckBoxPreference drawerLoopPreference;
    CheckBoxPreference desktopEditingPreference;
    CheckBoxPreference launcherModePreference;
    CheckBoxPreference toolbarPreference;
    CheckBoxPreference defaultLauncherPref;
    CheckBoxPreference resetGesturesPreference;
    CheckBoxPreference accessibilitySourcePreference;
    CheckBoxPreference listenerSourcePreference;
    CheckBoxPreference notificationAccessPreference;
    CheckBoxPreference notificationServicePreference;
    CheckBoxPreference facebookNotifier;
    CheckBoxPreference whatsappNotifier;
    CheckBoxPreference firstNotifier;
    CheckBoxPreference secondNotifier;
    CheckBoxPreference thirdNotifier;
    FontListPreference fontPreference;

    // the stored drawer background alpha, for the alpha dialog
    int drawerAlpha;
    // the drawer icon-size preset in use
    int selectedPreset;

    private SettingChangeReceiver toolbarChangeReceiver;
    private ThemeMessageHandler themeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_settings);
        gridProfile = GridProfile.getInstance(this);

        bindScreen("pref_screen_desktop", new DesktopScreenClickListener(this, screen("pref_screen_desktop")));
        bindScreen("pref_screen_dock_folder", new DockFolderScreenClickListener(this, screen("pref_screen_dock_folder")));
        bindScreen("pref_screen_drawer", new DrawerScreenClickListener(this, screen("pref_screen_drawer")));
        bindScreen("pref_screen_gestures", new GesturesScreenClickListener(this, screen("pref_screen_gestures")));
        bindScreen("pref_screen_sidebar", new SidebarScreenClickListener(this, screen("pref_screen_sidebar")));
        bindScreen("pref_screen_unread", new UnreadScreenClickListener(this, screen("pref_screen_unread")));
        bindScreen("pref_screen_theme", new ThemeScreenClickListener(this, screen("pref_screen_theme")));
        bindScreen("pref_screen_advanced", new AdvancedScreenClickListener(this, screen("pref_screen_advanced")));

        // desktop
        desktopGridPreference = click("pref_desktop_grid", new DesktopGridClickListener(this));
        findPreference("pref_desktop_icon_size").setOnPreferenceChangeListener(new IconSizeChangeListener(this));
        marginPreference = (ListPreference) findPreference("pref_desktop_margin");
        marginPreference.setOnPreferenceChangeListener(new MarginPreferenceListener(this, marginPreference));
        desktopIconScalePreference = click("pref_desktop_icon_scale", new IconActionClickListener(this));
        labelPreference = click("pref_icon_label", new LabelActionClickListener(this));
        CheckBoxPreference lockPreference = (CheckBoxPreference) findPreference("pref_desktop_lock");
        lockPreference.setOnPreferenceClickListener(new CheckedToggleClickListener(this, lockPreference));
        desktopEditingPreference = (CheckBoxPreference) findPreference("pref_linked_option");
        launcherModePreference = (CheckBoxPreference) click("pref_launcher_mode", new ToggleCheckedClickListener(this));
        click("pref_desktop_reset", new ResetActionClickListener(this));

        // dock and folders
        dockIconScalePreference = click("pref_dock_icon_scale", new PreferenceLogClickListener(this));
        dockOpacityPreference = click("pref_opacity", new PreferenceLogClickListener(this));
        folderGridPreference = click("pref_folder_grid", new FolderGridClickListener(this));
        folderIconScalePreference = click("pref_folder_icon_scale", new FolderActionClickListener(this));
        folderStylePreference = (ListPreference) findPreference("pref_folder_icon_style");
        folderStylePreference.setOnPreferenceChangeListener(new FolderIconStyleChangeListener(this));
        folderOpacityPreference = click("pref_percent", new PreferenceLogClickListener(this));

        // app drawer
        presetPreference = (ListPreference) findPreference("pref_drawer_icon_preset");
        presetPreference.setOnPreferenceChangeListener(new GridPresetChangeListener(this));
        drawerLabelPreference = (CheckBoxPreference) findPreference("pref_drawer_show_label");
        drawerGridPreference = click("pref_drawer_grid", new DrawerGridClickListener(this));
        drawerLandscapeGridPreference = click("pref_drawer_landscape_grid", new DrawerLandscapeGridClickListener(this));
        drawerWidthPreference = click("pref_drawer_width_scale", new PreferenceLogClickListener(this));
        drawerHeightPreference = click("pref_drawer_height_scale", new PreferenceLogClickListener(this));
        alphaPreference = click("pref_alpha", new DrawerAlphaClickListener(this));
        orientationPreference = (ListPreference) findPreference("pref_drawer_slide_orientation");
        orientationPreference.setOnPreferenceChangeListener(new OrientationChangeListener(this));
        drawerLoopPreference = (CheckBoxPreference) findPreference("pref_drawer_loop");
        click("pref_drawer_custom_order", new CustomOrderClickListener(this));
        click("pref_drawer_hidden_apps", new HiddenAppsClickListener(this));
        click("pref_drawer_folder", new DrawerFolderAppsClickListener(this));
        click("pref_drawer_refresh", new DrawerRefreshClickListener(this));
        click("pref_drawer_apply_preset", new ApplyPresetClickListener(this));

        // gestures: each listener serves the gestures of one kind
        click("pref_guesture_swipe_up", new SwipeUpGestureClickListener(this));
        click("pref_guesture_swipe_down", new SwipeDownGestureClickListener(this));
        click("pref_guesture_pinch_in", new PinchGestureClickListener(this));
        click("pref_guesture_pinch_out", new PinchGestureClickListener(this));
        click("pref_guesture_desktop_double_tap", new DoubleTapGestureClickListener(this));
        click("pref_guesture_long_press_menu_button", new MenuLongPressGestureClickListener(this));
        click("pref_guesture_two_fingers_up", new TwoFingerSwipeGestureClickListener(this));
        click("pref_guesture_two_fingers_down", new TwoFingerSwipeGestureClickListener(this));
        click("pref_guesture_two_fingers_rotate_ccw", new TwoFingerRotateGestureClickListener(this));
        click("pref_guesture_two_fingers_rotate_cw", new TwoFingerRotateGestureClickListener(this));
        resetGesturesPreference = (CheckBoxPreference) click("pref_reset_gestures", new ResetPreferenceListener(this));

        // sidebar and toolbar
        click("pref_sidebar_phone", new SidebarPhoneClickListener(this));
        click("pref_sidebar_camera", new SidebarCameraClickListener(this));
        click("pref_sidebar_clock", new SidebarClockClickListener(this));
        click("pref_sidebar_calculator", new SidebarCalculatorClickListener(this));
        click("pref_sidebar_flashlight", new SidebarFlashlightClickListener(this));
        toolbarPreference = (CheckBoxPreference) findPreference("pref_notification_toolbar");
        toolbarPreference.setOnPreferenceChangeListener(new NotificationToolbarChange(this));
        click("pref_notification_toolbar_edit", new ToolbarEditClickListener(this));

        // unread counts
        missedCallNotifier = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
        unreadSmsNotifier = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
        unreadGmailNotifier = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
        facebookNotifier = (CheckBoxPreference) findPreference("pref_more_unread_facebook_notifier");
        whatsappNotifier = (CheckBoxPreference) findPreference("pref_more_unread_whatapp_notifier");
        firstNotifier = (CheckBoxPreference) findPreference("pref_more_unread_notifier_first");
        secondNotifier = (CheckBoxPreference) findPreference("pref_more_unread_notifier_second");
        thirdNotifier = (CheckBoxPreference) findPreference("pref_more_unread_notifier_thired");
        notificationAccessPreference = (CheckBoxPreference) findPreference("pref_notification_access");
        notificationServicePreference = (CheckBoxPreference) findPreference("pref_notification_service");
        missedCallNotifier.setOnPreferenceClickListener(new MissedCallNotifierClickListener(this));
        unreadSmsNotifier.setOnPreferenceClickListener(new UnreadSmsClickListener(this));
        unreadGmailNotifier.setOnPreferenceClickListener(new UnreadGmailClickListener(this));
        facebookNotifier.setOnPreferenceClickListener(new UnreadFacebookClickListener(this));
        whatsappNotifier.setOnPreferenceClickListener(new UnreadWhatsappClickListener(this));
        firstNotifier.setOnPreferenceClickListener(new UnreadFirstNotifierClickListener(this));
        secondNotifier.setOnPreferenceClickListener(new UnreadSecondNotifierClickListener(this));
        thirdNotifier.setOnPreferenceClickListener(new UnreadThirdNotifierClickListener(this));
        notificationAccessPreference.setOnPreferenceClickListener(new NotificationAccessClickListener(this));
        notificationServicePreference.setOnPreferenceClickListener(new NotificationServiceClickListener(this));
        findPreference("pref_unread_plugin").setOnPreferenceChangeListener(new UnreadNiceuiChangeListener(this));
        accessibilitySourcePreference = (CheckBoxPreference) click("pref_unread_accessibility", new AccessibilitySourceClickListener(this));
        listenerSourcePreference = (CheckBoxPreference) click("pref_unread_listener", new NotificationListenerSourceClickListener(this));

        // themes and fonts
        themeHandler = new ThemeMessageHandler(this);
        click("pref_theme_store", new OpenThemeStoreClickListener(this));
        click("pref_theme_entry", new ThemeEntryClickListener(this));
        click("pref_icon_entry", new IconEntryClickListener(this));
        click("pref_wallpaper_entry", new WallpaperEntryClickListener(this));
        click("pref_theme_search", new ThemeActionClickListener(this));
        click("pref_wallpaper_app", new WallpaperLaunchClickListener(this));
        fontPreference = (FontListPreference) findPreference("pref_font");
        click("pref_theme_scan_font", new FontScanClickListener(this));

        // backup and reset
        defaultLauncherPref = (CheckBoxPreference) findPreference("pref_default_launcher");
        defaultLauncherPref.setOnPreferenceChangeListener(new DefaultLauncherChange(this));
        click("pref_home_settings", new SettingActionClickListener(this));
        click("pref_import", new ImportDesktopClickListener(this));
        click("pref_reload", new ReloadClickListener(this));
        click("pref_reset_settings", new ResetClickListener(this));
        click("pref_restart", new RestartAppClick(this));
        wallpaperDimPreference = click("pref_intensity", new PreferenceLogClickListener(this));
        labelShadowPreference = click("pref_second_percent", new PreferenceLogClickListener(this));

        // help and about
        click("pref_help", new OpenHelpPageClick(this));
        click("pref_help_tips", new OpenHelpTipsClickListener(this));
        click("pref_feedback", new FeedbackEmailClick(this));
        click("pref_help_to_translate", new TranslateHelpDialogClick(this));
        click("pref_share", new ShareAppClick(this));
        click("pref_rate", new RateDialogClickListener(this));
        click("pref_premium", new OpenSupportPageClickListener(this));
        Preference information = click("pref_information", new OpenInfoPageClickListener(this));
        if (InfoCenterConfigService.hasNewInformation(this)) {
            information.setSummary(R.string.pref_information_new);
        }
        InfoCenterConfigService.startConfigUpdate(this, nextInformationVersion());
        click("pref_check_update", new CheckUpdateClickListener(this));
        findPreference("pref_debug_log").setOnPreferenceChangeListener(new DebugLogToggleChange(this));
        Preference version = click("pref_version", new PreferenceLogClickListener(this));
        version.setSummary(AppActionUtil.getVersionName(this));

        toolbarChangeReceiver = new SettingChangeReceiver(this);
        IntentFilter filter = new IntentFilter(NotificationToolbarMoreActivity.ACTION_TOOLBAR_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(toolbarChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(toolbarChangeReceiver, filter);
        }
        refresh(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncDefaultLauncherPref(this);
        accessibilitySourcePreference.setChecked(DeviceUtils.isAccessibilityServiceEnabled(this, ACCESSIBILITY_SERVICE));
        listenerSourcePreference.setChecked(DeviceUtils.isNotificationListenerEnabled(this));
        notificationAccessPreference.setChecked(DeviceUtils.isAccessibilityServiceEnabled(this, ACCESSIBILITY_SERVICE));
    }

    /** The launcher takes up the display settings changed here (icon size, margin, dock opacity). */
    @Override
    protected void onPause() {
        super.onPause();
        new Handler(getMainLooper()).post(new RefreshLauncherRunnable(Launcher.sInstance));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(toolbarChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    saveFolderPicture(data.getData());
                }
                break;
            case 34:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    sendBroadcast(new Intent("com.sytenia.launchers6.ACTION_DRAWER_ADD_FOLDER_EVENT")
                            .setPackage(getPackageName())
                            .putExtra(ChoseAppsActivity.EXTRA_APPS, data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS))
                            .putExtra("intent_key_title", getString(R.string.drawer_folder_default_title)));
                }
                break;
            case 1001:
                accessibilitySourcePreference.setChecked(DeviceUtils.isAccessibilityServiceEnabled(this, ACCESSIBILITY_SERVICE));
                break;
            case 1002:
                listenerSourcePreference.setChecked(DeviceUtils.isNotificationListenerEnabled(this));
                break;
            case REQUEST_NOTIFIER_APP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String key = data.getStringExtra(ChoseNotificationAppActivity.EXTRA_KEY);
                    CheckBoxPreference box = (CheckBoxPreference) findPreference(key.substring(0, key.length() - "_string".length()));
                    box.setChecked(true);
                    setNotifierEnabled(box, box.getKey(), false);
                }
                break;
        }
    }

    /**
     * The slider entries without a listener of their own open their dialog here, after their
     * click was logged.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        if (preference == drawerWidthPreference) {
            TextView label = seekLabel();
            SeekBar bar = seekBar(label, 100, Math.round(GestureSettings.getDrawerWidthScale(this) * 100) - 50);
            showSeekDialog(preference, label, bar, new PercentOffsetSeekListener(this, label),
                    new PercentOffsetApplyClickListener(this, this, bar));
        } else if (preference == drawerHeightPreference) {
            TextView label = seekLabel();
            SeekBar bar = seekBar(label, 100, Math.round(GestureSettings.getDrawerHeightScale(this) * 100) - 50);
            showSeekDialog(preference, label, bar, new OffsetSeekListener(this, label),
                    new OffsetApplyListener(this, this, bar));
        } else if (preference == dockOpacityPreference) {
            TextView label = seekLabel();
            SeekBar bar = seekBar(label, 100, Math.round(GestureSettings.getOpacity(this) * 100));
            showSeekDialog(preference, label, bar, new PercentSeekListener(this, label),
                    new OpacityApplyListener(this, this, bar));
        } else if (preference == wallpaperDimPreference) {
            TextView label = seekLabel();
            SeekBar bar = seekBar(label, 100, Math.round(GestureSettings.getWallpaperDim(this) * 100));
            showSeekDialog(preference, label, bar, new PercentLabelSeekListener(this, label),
                    new IntensityApplyClickListener(this, this, bar));
        } else if (preference == folderOpacityPreference) {
            TextView label = seekLabel();
            SeekBar bar = seekBar(label, 100, Math.round(GestureSettings.getFolderOpacity(this) * 100));
            showSeekDialog(preference, label, bar, new FolderOpacitySeekListener(this, label),
                    new PercentApplyClickListener(this, this, bar));
        } else if (preference == labelShadowPreference) {
            TextView label = seekLabel();
            SeekBar bar = seekBar(label, 100, Math.round(GestureSettings.getLabelShadow(this) * 100));
            showSeekDialog(preference, label, bar, new PercentSummarySeekListener(this, label),
                    new ValueApplyClickListener(this, this, bar));
        } else if (preference == dockIconScalePreference) {
            showIconScaleDialog(this, this, preference);
        } else {
            return super.onPreferenceTreeClick(screen, preference);
        }
        return true;
    }

    private PreferenceScreen screen(String key) {
        return (PreferenceScreen) findPreference(key);
    }

    private void bindScreen(String key, Preference.OnPreferenceClickListener listener) {
        findPreference(key).setOnPreferenceClickListener(listener);
    }

    private Preference click(String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreference(key);
        preference.setOnPreferenceClickListener(listener);
        return preference;
    }

    // ---- tracking ----

    static void trackPreferenceClick(Preference preference) {
        EventLogger.logEvent("KKSetting", preference.getKey(), "click");
    }

    static void trackPreferenceChange(Preference preference, Object newValue) {
        EventLogger.logEvent("KKSetting", preference.getKey(), String.valueOf(newValue));
    }

    // ---- summaries ----

    /**
     * A sub-screen opens with its entries showing what is stored now (a chooser may have changed
     * it since the settings opened).
     */
    static void prepareSubScreen(PreferenceScreen screen) {
        Context context = screen.getContext();
        if (context instanceof LauncherSetting) {
            refresh((LauncherSetting) context);
        }
    }

    static void refresh(LauncherSetting setting) {
        GridProfile grid = setting.gridProfile;
        setting.desktopGridPreference.setSummary(grid.desktopRows + " x " + grid.desktopColumns);
        setting.drawerGridPreference.setSummary((int) grid.numRows + " x " + (int) grid.numColumns);
        setting.drawerLandscapeGridPreference.setSummary(grid.landscapeRows + " x " + grid.landscapeColumns);
        setting.folderGridPreference.setSummary(grid.folderRows + " x " + grid.folderColumns);

        setting.drawerWidthPreference.setSummary(percent(GestureSettings.getDrawerWidthScale(setting)));
        setting.drawerHeightPreference.setSummary(percent(GestureSettings.getDrawerHeightScale(setting)));
        setting.desktopIconScalePreference.setSummary(percent(GestureSettings.getDesktopIconScale(setting)));
        setting.folderIconScalePreference.setSummary(percent(GestureSettings.getFolderIconScale(setting)));
        setting.dockIconScalePreference.setSummary(percent(GestureSettings.getHotseatIconScale(setting)));
        setting.dockOpacityPreference.setSummary(percent(GestureSettings.getOpacity(setting)));
        setting.wallpaperDimPreference.setSummary(percent(GestureSettings.getWallpaperDim(setting)));
        setting.folderOpacityPreference.setSummary(percent(GestureSettings.getFolderOpacity(setting)));
        setting.labelShadowPreference.setSummary(percent(GestureSettings.getLabelShadow(setting)));
        setting.drawerAlpha = GestureSettings.getAlpha(setting);
        setting.alphaPreference.setSummary((255 - setting.drawerAlpha) * 100 / 255 + "%");

        setting.labelPreference.setSummary("0".equals(GestureSettings.getIconLabelOption(setting))
                ? R.string.pref_icon_label_hide : R.string.pref_icon_label_show);
        setting.desktopEditingPreference.setChecked(GestureSettings.isDesktopEditingEnabled(setting));
        setting.marginPreference.setSummary(setting.marginPreference.getEntry());
        setting.folderStylePreference.setSummary(setting.folderStylePreference.getEntry());
        setting.selectedPreset = Integer.parseInt(setting.presetPreference.getValue());
        setting.presetPreference.setSummary(setting.presetPreference.getEntry());
        String orientation = setting.orientationPreference.getValue();
        setting.orientationPreference.setSummary(DrawerLabels.getDrawerOrientationLabel(setting, orientation));
        setting.drawerLoopPreference.setEnabled("Horizontal".equals(orientation));
        setting.toolbarPreference.setChecked(GestureSettings.isToolbarEnabled(setting));
    }

    private static String percent(float value) {
        return Math.round(value * 100) + "%";
    }

    // ---- grid dialogs ----

    /** The desktop grid. */
    static void showDesktopGridDialog(LauncherSetting setting, Context context) {
        View view = setting.getLayoutInflater().inflate(R.layout.settings_grid_dialog, null);
        NumberPicker rows = gridPicker(view, R.id.settings_grid_rows, 3, 10, setting.gridProfile.desktopRows);
        NumberPicker columns = gridPicker(view, R.id.settings_grid_columns, 3, 10, setting.gridProfile.desktopColumns);
        showGridDialog(setting.desktopGridPreference, view, new DesktopGridListener(setting, rows, columns, setting));
    }

    /** The drawer grid. */
    static void showDrawerGridDialog(LauncherSetting setting, Context context) {
        View view = setting.getLayoutInflater().inflate(R.layout.settings_grid_dialog, null);
        NumberPicker rows = gridPicker(view, R.id.settings_grid_rows, 3, 10, (int) setting.gridProfile.numRows);
        NumberPicker columns = gridPicker(view, R.id.settings_grid_columns, 3, 10, (int) setting.gridProfile.numColumns);
        showGridDialog(setting.drawerGridPreference, view, new GridSizeListener(setting, rows, columns, setting));
    }

    /** The drawer grid in landscape. */
    static void showDrawerLandscapeGridDialog(LauncherSetting setting, Context context) {
        View view = setting.getLayoutInflater().inflate(R.layout.settings_grid_dialog, null);
        NumberPicker rows = gridPicker(view, R.id.settings_grid_rows, 2, 10, setting.gridProfile.landscapeRows);
        NumberPicker columns = gridPicker(view, R.id.settings_grid_columns, 3, 12, setting.gridProfile.landscapeColumns);
        showGridDialog(setting.drawerLandscapeGridPreference, view, new LandscapeGridListener(setting, rows, columns, setting));
    }

    /** The folder grid. */
    static void showFolderGridDialog(LauncherSetting setting, Context context) {
        View view = setting.getLayoutInflater().inflate(R.layout.settings_grid_dialog, null);
        NumberPicker rows = gridPicker(view, R.id.settings_grid_rows, 2, 8, setting.gridProfile.folderRows);
        NumberPicker columns = gridPicker(view, R.id.settings_grid_columns, 2, 8, setting.gridProfile.folderColumns);
        showGridDialog(setting.folderGridPreference, view, new FolderGridListener(setting, rows, columns, setting));
    }

    private static NumberPicker gridPicker(View view, int id, int min, int max, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    private static void showGridDialog(Preference preference, View view, DialogInterface.OnClickListener apply) {
        new AlertDialog.Builder(preference.getContext()).setTitle(preference.getTitle()).setView(view)
                .setPositiveButton(R.string.confirm, apply).setNegativeButton(R.string.cancel, null).show();
    }

    // ---- slider dialogs ----

    /** The drawer background alpha: the bar shows transparency, so it runs opposite to the value. */
    static void showDrawerAlphaDialog(LauncherSetting setting, Context context, int alpha) {
        TextView label = setting.seekLabel();
        SeekBar bar = setting.seekBar(label, 255, 255 - alpha);
        setting.showSeekDialog(setting.alphaPreference, label, bar, new AlphaPercentSeekListener(setting, label),
                new AlphaApplyClickListener(setting, setting, bar));
    }

    /** The desktop icon scale. */
    static void showDesktopIconScaleDialog(LauncherSetting setting, Context context) {
        showIconScaleDialog(setting, context, setting.desktopIconScalePreference);
    }

    /**
     * The scale of the desktop, folder or dock icons, shown as 50% to 150%.
     */
    static void showIconScaleDialog(LauncherSetting setting, Context context, Preference preference) {
        float scale;
        if (preference == setting.desktopIconScalePreference) {
            scale = GestureSettings.getDesktopIconScale(setting);
        } else if (preference == setting.folderIconScalePreference) {
            scale = GestureSettings.getFolderIconScale(setting);
        } else {
            scale = GestureSettings.getHotseatIconScale(setting);
        }
        TextView label = setting.seekLabel();
        SeekBar bar = setting.seekBar(label, 100, Math.round(scale * 100) - 50);
        setting.showSeekDialog(preference, label, bar, new PercentOffsetSummarySeekListener(setting, label, preference),
                new ScaleChoiceClickListener(setting, preference, setting, bar));
    }

    private TextView seekLabel() {
        return (TextView) getLayoutInflater().inflate(R.layout.settings_seek_dialog, null).findViewById(R.id.settings_seek_label);
    }

    private SeekBar seekBar(TextView label, int max, int progress) {
        SeekBar bar = (SeekBar) ((View) label.getParent()).findViewById(R.id.settings_seek_bar);
        bar.setMax(max);
        bar.setProgress(Math.max(0, Math.min(max, progress)));
        return bar;
    }

    /**
     * The label and the entry's summary follow the bar as it moves; the value is stored only by
     * the dialog's OK button. Cancel puts the stored value back into the summary.
     */
    private void showSeekDialog(Preference preference, TextView label, SeekBar bar,
            SeekBar.OnSeekBarChangeListener live, DialogInterface.OnClickListener apply) {
        live.onProgressChanged(bar, bar.getProgress(), false);
        bar.setOnSeekBarChangeListener(live);
        new AlertDialog.Builder(this).setTitle(preference.getTitle()).setView((View) label.getParent())
                .setPositiveButton(R.string.confirm, apply).setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new SeekDialogDismissListener(this)).show();
    }

    // ---- other dialogs ----

    /** Icon labels on or off: the option is "1" or "0". */
    static void showIconLabelDialog(LauncherSetting setting, Context context) {
        new AlertDialog.Builder(setting).setTitle(R.string.pref_icon_label_title)
                .setPositiveButton(R.string.pref_icon_label_show, new IndexApplyClickListener(setting, 1))
                .setNegativeButton(R.string.pref_icon_label_hide, new IndexApplyClickListener(setting, 0)).show();
    }

    static void applyIconLabelOption(LauncherSetting setting, Context context, int index) {
        GestureSettings.setIconLabelOption(context, String.valueOf(index));
        refresh(setting);
        // the desktop's icons are made again, with or without their labels
        reload(setting, context);
    }

    /** Asks before the desktop is emptied. */
    static void confirmDesktopReset(LauncherSetting setting, Context context) {
        new AlertDialog.Builder(setting).setTitle(R.string.pref_desktop_reset_title)
                .setMessage(R.string.pref_desktop_reset_msg)
                .setPositiveButton(R.string.confirm, new DesktopResetListener(setting))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Removes every desktop and dock item and page, and lets the launcher load the empty desktop.
     */
    void resetDesktop() {
        getContentResolver().delete(LauncherProvider.CONTENT_URI, null, null);
        getContentResolver().delete(LauncherProvider.SCREENS_CONTENT_URI, null, null);
        LauncherAppState.getInstance().getModel().startLoader();
    }

    /**
     * The home app settings: when this launcher is the default home app, offers to stop that;
     * otherwise lets the user choose it.
     */
    static void openHomeSettings(LauncherSetting setting, Context context) {
        if (isDefaultLauncher(context)) {
            new AlertDialog.Builder(setting).setTitle(R.string.pref_default_launcher_title)
                    .setMessage(R.string.pref_default_launcher_clear_msg)
                    .setPositiveButton(R.string.confirm, new DefaultLauncherDialogClick(context))
                    .setNegativeButton(R.string.cancel, null).show();
        } else {
            setDefaultLauncher(context);
        }
    }

    // ---- default home app ----

    static boolean isDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    static void syncDefaultLauncherPref(LauncherSetting setting) {
        setting.defaultLauncherPref.setChecked(isDefaultLauncher(setting));
    }

    /**
     * The system lets only the user choose the home app: opens its home settings, or the home
     * chooser where those do not exist.
     */
    static void setDefaultLauncher(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 21) {
            intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void clearDefaultLauncher(Context context) {
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
    }

    // ---- drawer ----

    /** The custom order editor; it sets the custom sort order when its order is saved. */
    void editCustomOrder() {
        DraggableGridViewPagerTestActivity.launch(this);
    }

    /** Sets the drawer grid and scales of the chosen icon-size preset again. */
    static void applyPreset(LauncherSetting setting, Context context, int preset) {
        new GridPresetChangeListener(setting).onPreferenceChange(setting.presetPreference, String.valueOf(preset));
    }

    /** Reads the apps and their icons anew. */
    static void refreshDrawer(LauncherSetting setting, Context context) {
        LauncherAppState.getInstance().getIconCache().clearCache();
        LauncherAppState.getInstance().getModel().startLoader();
    }

    // ---- folder picture ----

    /**
     * The folder style list changed: its summary shows the new style once the list has stored it.
     */
    static void updateFolderPreview(LauncherSetting setting) {
        setting.getListView().post(new RefreshRunnable(setting));
    }

    private void saveFolderPicture(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                File file = new File(ResourceDrawableFactory.getFolderBackgroundPath());
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
        } catch (Exception e) {
            // the picture cannot be read: the folders keep their background
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // ---- desktop options ----

    /** Full screen was switched on: the launcher hides the status bar from now on. */
    void enableLauncherMode() {
        GestureSettings.saveLauncherMode(this, true);
    }

    // ---- gestures ----

    /** Opens the gesture picker for the gesture's key. */
    void chooseGestureAction(Preference preference) {
        AppChooserActivity.launch(this, preference.getKey());
    }

    /** Sets every gesture back to doing nothing. */
    void resetGestures(LauncherSetting setting, CheckBoxPreference box) {
        PreferenceGroup gestures = screen("pref_screen_gestures");
        for (int i = 0; i < gestures.getPreferenceCount(); i++) {
            String key = gestures.getPreference(i).getKey();
            if (key.startsWith("pref_guesture_")) {
                GestureSettings.saveGestureAction(setting, key, "0");
            }
        }
        Workspace.readGestureFlags(setting);
    }

    // ---- unread sources ----

    /** Opens the system screen where the source is switched on; its box follows on return. */
    static void openUnreadSourceSettings(LauncherSetting setting, int requestCode) {
        Intent intent = new Intent(requestCode == 1001 ? Settings.ACTION_ACCESSIBILITY_SETTINGS : NOTIFIER_LISTENER_SETTINGS);
        setting.startActivityForResult(intent, requestCode);
    }

    void showUnreadSourceNotice(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.pref_screen_unread_title)
                .setMessage(R.string.pref_unread_source_msg).setPositiveButton(R.string.confirm, null).show();
    }

    /**
     * A box of another counted app was clicked: switched on, it stays off until an app is chosen
     * for it (stored as "pkg;cls" under key + "_string", see onActivityResult); switched off, the
     * app is counted no more.
     */
    void chooseNotifierApp(CheckBoxPreference box, String key) {
        if (box.isChecked()) {
            box.setChecked(false);
            ChoseNotificationAppActivity.start(this, GestureSettings.getString(this, key + "_string"),
                    key + "_string", REQUEST_NOTIFIER_APP);
        } else {
            setNotifierEnabled(box, key, false);
        }
    }

    /**
     * The box of a counted app was switched: the notification service reads its state under key
     * from now on. Switched on while the service is not, it asks for notification access unless
     * silent.
     */
    void setNotifierEnabled(CheckBoxPreference box, String key, boolean silent) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, box.isChecked()).commit();
        if (box.isChecked() && !silent && !DeviceUtils.isAccessibilityServiceEnabled(this, ACCESSIBILITY_SERVICE)) {
            requestNotificationAccess(this);
        }
    }

    /**
     * Opens the system's accessibility settings, where the user switches the notification service
     * on; the access box follows in onResume.
     */
    void requestNotificationAccess(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        Toast.makeText(context, R.string.notification_access_request_toast, Toast.LENGTH_LONG).show();
    }

    // ---- sidebar and toolbar ----

    /** The app for a sidebar slot; the chooser stores it under the slot's key. */
    void chooseSidebarItem(String current, String key) {
        ChoseNotificationAppActivity.start(this, current, key);
    }

    /** The toolbar's slots. */
    void editToolbar() {
        NotificationToolbarMoreActivity.start(this);
    }

    /** The update check. */
    void checkForUpdate() {
        startActivity(new Intent(this, CheckUpdateActivity.class));
    }

    // ---- import ----

    /**
     * The home apps the desktop can be imported from; picking one closes the list and asks
     * before importing.
     */
    void showImportList(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.pref_import_title).create();
        dialog.setView(new LauncherListView(context, LauncherInfo.listInstalled(context), new ImportListClickListener(dialog)));
        dialog.show();
    }

    // ---- reset and reload ----

    /** Back to the default settings; the launcher restarts with them. */
    static void reset(LauncherSetting setting, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        Process.killProcess(Process.myPid());
    }

    /** The launcher loads its desktop and apps anew. */
    static void reload(LauncherSetting setting, Context context) {
        LauncherAppState.getInstance().getModel().startLoader();
    }

    // ---- themes ----

    /**
     * Theme and wallpaper entries open their tab of the store; the icon pack entry opens the
     * picker of installed packs, whose choice goes to the theme handler.
     */
    void openEntry(Preference preference) {
        String key = preference.getKey();
        if ("pref_icon_entry".equals(key)) {
            new ThemePicker().showThemePicker(this, new ThemePickCallback(this));
        } else {
            KKStoreTabHostActivity.startTab(this, "pref_wallpaper_entry".equals(key) ? "WALLPAPER" : "THEME");
        }
    }

    /** Finds more themes in the store, through the theme handler. */
    static void searchThemes(LauncherSetting setting, Context context) {
        setting.themeHandler.sendEmptyMessage(1);
    }

    /** An icon pack was chosen in the picker: the theme handler loads it. */
    void onIconPackChosen(Object item) {
        themeHandler.obtainMessage(0, item).sendToTarget();
    }

    static void openThemeSearch(Context context, String query) {
        AppActionUtil.openSearch(context, query);
    }

    /**
     * Runs on a worker thread: stores the chosen icon theme, then restarts the launcher so its
     * icons are drawn with it.
     */
    static void loadTheme(LauncherSetting setting, String packageName) {
        PackageManager pm = setting.getPackageManager();
        String label = packageName;
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        GestureSettings.setIconThemeName(setting, label);
        GestureSettings.setIconThemePackage(setting, packageName);
        Process.killProcess(Process.myPid());
    }

    // ---- help and about ----

    /**
     * News: the info center's cached message ({"message_version":n,"content_image":"…",
     * "title":"…","content":"…"}) with its image, read from now on.
     */
    static void openInfoPage(LauncherSetting setting) {
        InfoCenterConfigService.clearNewInformation(setting);
        setting.findPreference("pref_information").setSummary(null);
        JSONObject message;
        try {
            message = new JSONObject(InfoCenterConfigService.readConfig());
        } catch (Exception e) {
            Toast.makeText(setting, R.string.pref_information_none, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(setting)
                .setTitle(message.optString("title", setting.getString(R.string.pref_information_title)))
                .setMessage(message.optString("content")).setPositiveButton(android.R.string.ok, null);
        Bitmap icon = BitmapFactory.decodeFile(InfoCenterConfigService.getIconPath());
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(setting.getResources(), icon));
        }
        builder.show();
    }

    /** The info center's message after the cached one: only a newer one is fetched. */
    private static int nextInformationVersion() {
        try {
            return new JSONObject(InfoCenterConfigService.readConfig()).getInt("message_version") + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Support development: the premium purchase screen. */
    static void openSupportPage(LauncherSetting setting) {
        setting.startActivity(new Intent(setting, TrialEndActivity.class));
    }

    /** Rate now opens this app's store page; later asks again after a while. */
    static void showRateDialog(LauncherSetting setting) {
        new AlertDialog.Builder(setting).setTitle(R.string.pref_rate_title).setMessage(R.string.rate_msg)
                .setPositiveButton(R.string.rate_now, new RateClickListener(setting))
                .setNegativeButton(R.string.rate_later, new LaterCountListener(setting, setting)).show();
    }

    /**
     * For callers without a Context: stores a string in the default settings.
     */
    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getAppContext()).edit()
                .putString(key, value).commit();
    }
}
