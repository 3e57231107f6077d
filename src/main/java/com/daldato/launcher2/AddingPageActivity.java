/*
 * Shows a menu of things to add to the home screen and hands each choice to a picker activity
 * started for a result. The choices are a folder, a shortcut, several apps at once, a system
 * widget, one of the launcher's built-in widgets, or the wallpaper manager. onClick drops taps
 * that come too close together, starts the matching picker and logs an event. onActivityResult
 * passes the returned data to Launcher.instance according to the request code, then finishes this
 * activity. When a widget pick is cancelled, it frees the widget id that was reserved before
 * picking. workspacePages is created in onCreate and passed along with several of the results.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.config.LauncherConfig2;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.taskkiller.MemoryStats;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.workspace.CellContextInfo;
import com.daldato.wallpaper.activity.WallpaperManagerActivity;

import java.util.ArrayList;

public class AddingPageActivity extends Activity implements OnClickListener {
    private static final String TAG = AddingPageActivity.class.getSimpleName();

    private RelativeLayout folderButton;
    private RelativeLayout widgetButton;
    private RelativeLayout shortcutButton;
    private RelativeLayout batchAppButton;
    private RelativeLayout wallpaperButton;
    private RelativeLayout dxWidgetButton;

    /**
     * Placement context passed to the Launcher completion calls for app, shortcut, widget and
     * built-in widget results. It is created empty in onCreate.
     */
    CellContextInfo workspacePages;

    /**
     * Time of the last accepted tap, in milliseconds. Because it starts at 0, the first tap is
     * always accepted.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.new_adding_page, null);
        setContentView(view);

        // The dark window background and the zoom-in animation are applied before the buttons are
        // wired.
        getWindow().setBackgroundDrawableResource(R.color.bubble_dark_background);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
        view.setAnimation(anim);
        anim.start();

        folderButton = (RelativeLayout) findViewById(R.id.add_folder_btn);
        folderButton.setOnClickListener(this);

        shortcutButton = (RelativeLayout) findViewById(R.id.add_shortcut_btn);
        shortcutButton.setOnClickListener(this);

        batchAppButton = (RelativeLayout) findViewById(R.id.add_batchapp_btn);
        batchAppButton.setOnClickListener(this);

        widgetButton = (RelativeLayout) findViewById(R.id.add_widget_btn);
        widgetButton.setOnClickListener(this);

        wallpaperButton = (RelativeLayout) findViewById(R.id.add_wallpaper_btn);
        wallpaperButton.setOnClickListener(this);

        dxWidgetButton = (RelativeLayout) findViewById(R.id.add_dxwidget_btn);
        dxWidgetButton.setOnClickListener(this);

        workspacePages = new CellContextInfo();
    }

    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        // Any tap within 2500 ms of the last accepted one is ignored, whichever button it hits.
        // After an accepted tap at 1000 ms, a tap at 3500 ms is dropped and one at 3501 ms is
        // accepted.
        if (currentTime - lastClickTime > 2500) {
            lastClickTime = currentTime;

            switch (v.getId()) {
            case R.id.add_folder_btn:
                addFolder();
                StatLogger.logEvent(113, "");
                break;
            case R.id.add_shortcut_btn:
                addShortcut();
                StatLogger.logEvent(112, "");
                break;
            case R.id.add_batchapp_btn:
                // Wraps a query for launcher apps in the launcher's own multi-select pick action,
                // with "menu" set to true. The result is requested as code 6, and this menu
                // finishes right after the picker is started.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                Intent pickIntent = new Intent("android.dxhome.intent.action.PICK_ACTIVITY");
                pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
                pickIntent.putExtra("menu", true);
                pickIntent.putExtra(Intent.EXTRA_TITLE,
                        getText(R.string.title_select_application));
                // If no activity handles the pick action, startPickerForResult shows a toast
                // instead of throwing.
                startPickerForResult(pickIntent, 6);
                StatLogger.logEvent(114, "");
                finish();
                break;
            case R.id.add_widget_btn:
                addWidget();
                StatLogger.logEvent(111, "");
                break;
            case R.id.add_wallpaper_btn:
                openWallpaperManager();
                StatLogger.logEvent(115, "");
                break;
            case R.id.add_dxwidget_btn:
                addDxWidget();
                StatLogger.logEvent(110, "");

            default:
                break;
            }

        }
    }

    /**
     * Opens the picker with a create-live-folder query plus one extra entry, made from the folder
     * name and icon passed through the shortcut name and icon extras. The result arrives as
     * request 8, and a missing picker is only logged.
     */
    private void addFolder() {
        Bundle extras = new Bundle();
        ArrayList<String> shortcutNames = new ArrayList<String>();
        shortcutNames.add(getResources().getString(R.string.group_folder));
        extras.putStringArrayList(Intent.EXTRA_SHORTCUT_NAME, shortcutNames);
        ArrayList<Parcelable> shortcutIcons = new ArrayList<Parcelable>();
        shortcutIcons.add(ShortcutIconResource.fromContext(this,
                R.drawable.dx_ic_launcher_folder_72));
        extras.putParcelableArrayList(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcons);

        // Let the user pick a live folder
        Intent pickIntent = new Intent("android.dxhome2.intent.action.PICK_ACTIVITY");
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent("android.intent.action.CREATE_LIVE_FOLDER"));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_live_folder));
        pickIntent.putExtras(extras);
        try {
            startActivityForResult(pickIntent, 8);
        } catch (Exception e) {
            Log.e(TAG, "Picker is not found.");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {

        // Each handled OK result finishes this activity, and an unknown request code leaves it
        // open. Codes 5 and 9 complete widget adds, 11 and 12 built-in widget adds, 4 and 7
        // shortcuts, 1 and 6 applications, and 8 live folders. Code 10 only closes the menu.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                Launcher.instance.completeAddApplication(data, workspacePages, true);
                finish();
                break;
            case 6:
                // Several apps chosen at once are added in one call, and the launcher's
                // fromHideseat flag is passed through as it stands.
                Launcher.instance.addApplications(this, data, Launcher.instance.fromHideseat, true);
                finish();
                break;
            case 4:
                Launcher.instance.completeAddShortcut(data, workspacePages, true);
                finish();
                break;
            case 5:
                Launcher.instance.completeAddAppWidget(data, workspacePages, true);
                // Event 307 is logged only when statistics are enabled in LauncherConfig2.
                if (LauncherConfig2.statsEnabled) {
                    StatLogger.logEvent(307, "");
                }
                finish();
                break;
            case 7:
                Launcher.instance.processShortcut(data);
                finish();
                break;
            case 9:
                Launcher.instance.addAppWidget(data);
                if (LauncherConfig2.statsEnabled) {
                    StatLogger.logEvent(307, "");
                }
                finish();
                break;
            case 10:
                finish();
                break;
            case 11:
                Launcher.instance.addDxWidget(data);
                if (LauncherConfig2.statsEnabled) {
                    StatLogger.logEvent(309, "");
                }
                finish();
                break;
            case 12:
                Launcher.instance.completeAddDxWidget(data, workspacePages);
                if (LauncherConfig2.statsEnabled) {
                    StatLogger.logEvent(309, "");
                }
                finish();
                break;
            case 8:
                Launcher.instance.addLiveFolder(data);
                finish();
                break;
            default:
                break;
            }
        } else if ((requestCode == 9
                || requestCode == 5)
                && resultCode == RESULT_CANCELED && data != null) {
            // Clean up the appWidgetId if we canceled binding
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                if (Launcher.instance != null) {
                    Launcher.instance.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                }
            }
        } else if ((requestCode == 11
                || requestCode == 12)
                && resultCode == RESULT_CANCELED && data != null) {
            // Same cleanup for built-in widgets, done through the launcher's own widget host
            // rather than the system one.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1 && Launcher.instance != null) {
                Launcher.instance.getDxWidgetHost().deleteWidgetId(appWidgetId);
            }
        }
    }

    /**
     * The second argument is passed on as the request code. If no activity handles the intent, or
     * launching it is not permitted, a toast is shown instead of crashing, and the permission case
     * is also logged.
     */
    void startPickerForResult(Intent intent, int resultCode) {
        try {
            startActivityForResult(intent, resultCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToastResource(this, R.string.activity_not_found, Toast.LENGTH_SHORT);
        } catch (SecurityException e) {
            ToastUtil.showToastResource(this, R.string.activity_not_found, Toast.LENGTH_SHORT);
            Log.e(TAG,
                    "Launcher does not have the permission to launch "
                            + intent
                            + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                            + "or use the exported attribute for this activity.", e);
        }
    }

    private void addWidget() {
        // A fresh MemoryStats is reset with 0 before the widget picker opens.
        MemoryStats stats = new MemoryStats(getApplicationContext());
        stats.reset(0);

        // The id is reserved before the system picker opens so the chosen widget can be bound to
        // it. The result comes back as request 9, and a cancelled pick frees the id in
        // onActivityResult.
        int appWidgetId = Launcher.instance.getAppWidgetHost().allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        // On API level 7 and below, an empty custom-info list is attached to the pick intent.
        if (Build.VERSION.SDK_INT <= 7) {
            ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();

            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO,
                    customInfo);
        }
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(pickIntent, 9);
    }

    /**
     * Opens DXWidgetPickActivity with a hand-built list of the launcher's own widgets. Each entry
     * has a label, an icon and a matching extras bundle whose "dx_extra_widget" value marks which
     * widget it is. The result arrives as request 11.
     */
    private void addDxWidget() {
        boolean hasWifi = hasWifiPowerWidget();
        boolean hasBluetooth = hasBluetoothPowerWidget();
        boolean hasGps = hasGpsPowerWidget();
        // The weather clock entry is offered only when the separate weather package is not
        // installed.
        boolean hasWeather = LauncherUtils.isPackageInstalled(this,
                "com.daldato.weather");
        Intent pickIntent = new Intent(this, DXWidgetPickActivity.class);

        // The id comes from the launcher's own allocator. If Launcher.instance is null, the intent
        // carries no id extra.
        if (Launcher.instance != null) {
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Launcher.instance.widgetIdAllocator.nextId());
        }

        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        if (!hasWeather) {
            final AppWidgetProviderInfo weatherclock = new AppWidgetProviderInfo();
            weatherclock.provider = new ComponentName(getPackageName(), "XXX.YYY");
            // DisplayUtils.pickResId chooses one of the two string resources for each label.
            weatherclock.label = getString(DisplayUtils.pickResId(R.string.weatherclockwidget_app_name, R.string.weatherclockwidget_app_name_rom));
            weatherclock.icon = R.drawable.com_daldato_weather;
            customInfo.add(weatherclock);
        }

        final AppWidgetProviderInfo calendarDate = new AppWidgetProviderInfo();
        calendarDate.provider = new ComponentName(getPackageName(), "XXX.YYY");
        calendarDate.label = getString(R.string.calendarwidget_app_name);
        calendarDate.icon = R.drawable.calendarwidget_icon;
        customInfo.add(calendarDate);

        final AppWidgetProviderInfo taskkiller = new AppWidgetProviderInfo();
        taskkiller.provider = new ComponentName(getPackageName(), "XXX.YYY");
        taskkiller.label = getString(DisplayUtils.pickResId(R.string.taskkillerview_name, R.string.taskkillerview_name_rom));
        taskkiller.icon = R.drawable.taskkillerwidget_icon;
        customInfo.add(taskkiller);

        final AppWidgetProviderInfo lockscreen = new AppWidgetProviderInfo();
        lockscreen.provider = new ComponentName(getPackageName(), "XXX.YYY");
        lockscreen.label = getString(DisplayUtils.pickResId(R.string.lockscreen_name, R.string.lockscreen_name_rom));
        lockscreen.icon = R.drawable.lockscreen_icon;
        customInfo.add(lockscreen);

        // The wifi, bluetooth and GPS toggles are added only when the matching has*PowerWidget
        // check passes.
        if (hasWifi) {
            final AppWidgetProviderInfo wifi = new AppWidgetProviderInfo();
            wifi.provider = new ComponentName(getPackageName(), "XXX.YYY");
            wifi.label = getString(DisplayUtils.pickResId(R.string.powerwidget_wifi_name, R.string.powerwidget_wifi_name_rom));
            wifi.icon = R.drawable.appwidget_button_wifi;
            customInfo.add(wifi);
        }

        final AppWidgetProviderInfo data = new AppWidgetProviderInfo();
        data.provider = new ComponentName(getPackageName(), "XXX.YYY");
        data.label = getString(DisplayUtils.pickResId(R.string.powerwidget_data_name, R.string.powerwidget_data_name_rom));
        data.icon = R.drawable.appwidget_button_data;
        customInfo.add(data);

        final AppWidgetProviderInfo brightness = new AppWidgetProviderInfo();
        brightness.provider = new ComponentName(getPackageName(), "XXX.YYY");
        brightness.label = getString(DisplayUtils.pickResId(R.string.powerwidget_bright_name, R.string.powerwidget_bright_name_rom));
        brightness.icon = R.drawable.appwidget_button_bright;
        customInfo.add(brightness);

        final AppWidgetProviderInfo clockWidget = new AppWidgetProviderInfo();
        clockWidget.provider = new ComponentName(getPackageName(), "XXX.YYY");
        clockWidget.label = getString(DisplayUtils.pickResId(R.string.clock_widget_name, R.string.clock_widget_name_rom));
        clockWidget.icon = R.drawable.clock;
        customInfo.add(clockWidget);

        if (hasBluetooth) {
            final AppWidgetProviderInfo bluetooth = new AppWidgetProviderInfo();
            bluetooth.provider = new ComponentName(getPackageName(), "XXX.YYY");
            bluetooth.label = getString(DisplayUtils.pickResId(R.string.powerwidget_bluetooth_name, R.string.powerwidget_bluetooth_name_rom));
            bluetooth.icon = R.drawable.appwidget_button_bluetooth;
            customInfo.add(bluetooth);
        }

        if (hasGps) {
            final AppWidgetProviderInfo gps = new AppWidgetProviderInfo();
            gps.provider = new ComponentName(getPackageName(), "XXX.YYY");
            gps.label = getString(DisplayUtils.pickResId(R.string.powerwidget_gps_name, R.string.powerwidget_gps_name_rom));
            gps.icon = R.drawable.appwidget_button_gps;
            customInfo.add(gps);
        }

        final AppWidgetProviderInfo vibrate = new AppWidgetProviderInfo();
        vibrate.provider = new ComponentName(getPackageName(), "XXX.YYY");
        vibrate.label = getString(DisplayUtils.pickResId(R.string.powerwidget_vibrate_name, R.string.powerwidget_vibrate_name_rom));
        vibrate.icon = R.drawable.appwidget_button_vibrate;
        customInfo.add(vibrate);

        final AppWidgetProviderInfo mute = new AppWidgetProviderInfo();
        mute.provider = new ComponentName(getPackageName(), "XXX.YYY");
        mute.label = getString(DisplayUtils.pickResId(R.string.powerwidget_mute_name, R.string.powerwidget_mute_name_rom));
        mute.icon = R.drawable.appwidget_button_mute;
        customInfo.add(mute);

        final AppWidgetProviderInfo dxhotCard = new AppWidgetProviderInfo();
        dxhotCard.provider = new ComponentName(getPackageName(), "XXX.YYY");
        dxhotCard.label = getString(DisplayUtils.pickResId(R.string.dxhot_list_name, R.string.dxhot_list_name_rom));
        dxhotCard.icon = R.drawable.dxhot3_ic_launcher;
        customInfo.add(dxhotCard);

        final AppWidgetProviderInfo searchCard = new AppWidgetProviderInfo();
        searchCard.provider = new ComponentName(getPackageName(), "XXX.YYY");
        searchCard.label = getString(DisplayUtils.pickResId(R.string.baidu_search_list_name, R.string.baidu_search_list_name));
        searchCard.icon = R.drawable.baidu_search_icon;
        customInfo.add(searchCard);

        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);

        // This list must follow exactly the same order and conditions as customInfo, because entry
        // i of one belongs to entry i of the other. To add, remove or reorder a widget, change
        // both lists together. With the weather package installed and every device check true,
        // both lists hold 13 entries, with the calendar first and the search card last.
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        Bundle weatherclockWidgetExtras = new Bundle();
        // The weather bundle is filled only when the weather entry was added to customInfo.
        if (!hasWeather) {
            weatherclockWidgetExtras.putString("dx_extra_widget", String.valueOf(11));
        }
        Bundle calendarDate2Extras = new Bundle();
        calendarDate2Extras.putString("dx_extra_widget", String.valueOf(24));
        Bundle taskkillerExtras = new Bundle();
        taskkillerExtras.putString("dx_extra_widget", String.valueOf(12));
        Bundle lockscreenExtras = new Bundle();
        lockscreenExtras.putString("dx_extra_widget", String.valueOf(23));

        Bundle wifiExtras = new Bundle();
        wifiExtras.putString("dx_extra_widget", String.valueOf(14));
        Bundle dataExtras = new Bundle();
        dataExtras.putString("dx_extra_widget", String.valueOf(15));
        Bundle brightnessExtras = new Bundle();
        brightnessExtras.putString("dx_extra_widget", String.valueOf(16));
        Bundle vibrateExtras = new Bundle();
        vibrateExtras.putString("dx_extra_widget", String.valueOf(21));
        Bundle muteExtras = new Bundle();
        muteExtras.putString("dx_extra_widget", String.valueOf(22));
        Bundle bluetoothExtras = new Bundle();
        bluetoothExtras.putString("dx_extra_widget", String.valueOf(20));
        Bundle gpsExtras = new Bundle();
        gpsExtras.putString("dx_extra_widget", String.valueOf(19));
        Bundle clockWidgetExtras = new Bundle();
        clockWidgetExtras.putString("dx_extra_widget", String.valueOf(18));

        Bundle dxhotCardExtras = new Bundle();
        dxhotCardExtras.putString("dx_extra_widget", String.valueOf(27));
        Bundle searchCardExtras = new Bundle();
        searchCardExtras.putString("dx_extra_widget", String.valueOf(28));

        // The add order below mirrors customInfo entry by entry, including the clock coming before
        // the bluetooth and GPS toggles.
        if (!hasWeather) {
            customExtras.add(weatherclockWidgetExtras);
        }

        customExtras.add(calendarDate2Extras);
        customExtras.add(taskkillerExtras);
        customExtras.add(lockscreenExtras);
        if (hasWifi) {
            customExtras.add(wifiExtras);
        }
        customExtras.add(dataExtras);
        customExtras.add(brightnessExtras);

        customExtras.add(clockWidgetExtras);
        if (hasBluetooth) {
            customExtras.add(bluetoothExtras);
        }
        if (hasGps) {
            customExtras.add(gpsExtras);
        }
        customExtras.add(vibrateExtras);
        customExtras.add(muteExtras);
        customExtras.add(dxhotCardExtras);
        customExtras.add(searchCardExtras);
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);

        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.pick_dxwidget));

        startActivityForResult(pickIntent, 11);
    }

    /**
     * Opens the picker with a create-shortcut query plus one extra applications entry, passed
     * through the shortcut name and icon extras. The result arrives as request 7.
     */
    private void addShortcut() {

        Bundle extras = new Bundle();
        ArrayList<String> shortcutNames = new ArrayList<String>();
        shortcutNames.add(getString(R.string.group_applications));
        extras.putStringArrayList(Intent.EXTRA_SHORTCUT_NAME, shortcutNames);
        ArrayList<Parcelable> shortcutIcons = new ArrayList<Parcelable>();
        shortcutIcons.add(ShortcutIconResource.fromContext(this, R.drawable.ic_launcher_home));
        extras.putParcelableArrayList(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcons);

        // Let the user pick a shortcut
        Intent pickIntent = new Intent("android.dxhome2.intent.action.PICK_ACTIVITY");
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.title_select_shortcut));
        pickIntent.putExtras(extras);

        startActivityForResult(pickIntent, 7);
    }

    /**
     * Opens the wallpaper manager in a new task. This menu finishes whether or not the launch
     * succeeded, and a failure is only logged.
     */
    private void openWallpaperManager() {

        try {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), WallpaperManagerActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setPackage(getPackageName());
            startActivity(i);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        finish();
    }

    /**
     * Returns false only when Build.MODEL exactly matches one particular device model, and true on
     * every other device.
     */
    private boolean hasWifiPowerWidget() {
        if (Build.MODEL != null && Build.MODEL.equals("ZTE-C N600")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same single-model exclusion as the wifi check, applied to the bluetooth toggle.
     */
    private boolean hasBluetoothPowerWidget() {
        if (Build.MODEL != null && Build.MODEL.equals("ZTE-C N600")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The GPS toggle is offered on every device.
     */
    private boolean hasGpsPowerWidget() {
        return true;
    }
}
