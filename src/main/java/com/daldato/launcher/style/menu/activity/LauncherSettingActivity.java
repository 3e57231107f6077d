/*
 * Builds the launcher's main settings screen. It holds switches for desk, status bar, image
 * quality, week calendar, unread plugin and default home settings, entries that open sub-screens,
 * and actions that migrate data, check for updates or end the process. setupLauncherViews sets
 * each switch from its stored value and registers this activity as the listener.
 * onPreferenceChange writes the new value, often sends a broadcast, and reports a stats event.
 * onResume re-checks state that can change while the user is elsewhere: the default-home request
 * started by setDefaultHome, week calendar availability, and whether the unread plugin is now
 * installed.
 */
package com.daldato.launcher.style.menu.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.InnerIntentFactory;
import com.daldato.launcher.exported.IconCache;
import com.daldato.launcher.exported.UnreadPluginInstaller;
import com.daldato.launcher.exported.DefaultLauncherHelper;
import com.daldato.launcher.exported.ScreenManagerActions;
import com.daldato.launcher.exported.StatusBarSettings;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.WeekCalendarSettings;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.DeviceCompat;
import com.daldato.launcher.exported.MigrateHomeTask;
import com.daldato.launcher.exported.DestroyCleanupTask;
import com.daldato.launcher.exported.UpdateHelper;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.WeekCalendarRestriction;
import com.daldato.launcher.exported.DesktopResetter;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.ProcessUtils;
import com.daldato.launcher.exported.WeekCalendarNotifier;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.lockscreen.LockScreenPreviewsActivity;
import com.daldato.launcher.theme.ThemePreviewsActivity;

import daldato.app.ui.DownloadManagerActivity;

public class LauncherSettingActivity extends BaseSettingActivity {
    public static final int[] buttonLabels = {R.string.common_apply,
            R.string.common_back, R.string.common_cancel, R.string.common_ok};

    private DxPreference unreadPhonePreference;
    private DxPreference defaultHomePreference;
    private DxPreference screenLockPreference;
    private DxPreference highQualityPreference;
    private DxPreference wallpaperOffsetPreference;
    private DxPreference hideStatusbarPreference;
    private DxPreference weekCalendarPreference;

    /**
     * Set by setDefaultHome when the default-home chooser is requested. On API 17 and later,
     * onResume clears it and requests again if there is still no default home.
     */
    private boolean awaitingHomeSettings = false;

    /**
     * Created in onCreate before the views are set up; getUpdater exposes it to code outside the
     * class.
     */
    private UpdateHelper updater;
    boolean unreadInstallPending; // True if the unread plugin install was started from this screen.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updater = new UpdateHelper(this);
        setupLauncherViews();
        // Reset after the views are built; refreshUnreadPlugin in onResume reads it.
        unreadInstallPending = false;
    }

    /**
     * Binds each preference view by id, sets switch states from stored settings, and registers
     * this activity as the click or change listener.
     */
    private void setupLauncherViews() {
        setContentView(R.layout.settings_launcher);
        setTitleText(getResources().getString(
                R.string.menu_launcher_settings));
        unreadPhonePreference = (DxPreference) findViewById(R.id.pref_unread_phone_number_switch);

        defaultHomePreference = (DxPreference) findViewById(R.id.pref_default_home_switch);
        // only offer the default home switch while we are not the default home
        if (!DefaultLauncherHelper.isDefaultHome(this) && !DefaultLauncherHelper.isVendorDefaultHome(this)) {
            // The switch always starts unchecked. Turning it on only opens the chooser, because
            // setDefaultHome puts it back to unchecked.
            defaultHomePreference.setChecked(false);
            defaultHomePreference.setOnPrefenceChangeListener(this);
        } else {
            defaultHomePreference.setVisibility(View.GONE);
            findViewById(R.id.set_default_dividor).setVisibility(View.GONE);
        }

        weekCalendarPreference = (DxPreference) findViewById(R.id.pref_open_week_calendar_notification);
        weekCalendarPreference.setChecked(WeekCalendarSettings.isWeekCalendarEnabled());
        weekCalendarPreference.setOnPrefenceChangeListener(this);
        boolean visible;
        // Shown only when the week calendar is not restricted and is supported. onResume repeats
        // the same test, and the divider always follows the preference's visibility.
        if (!WeekCalendarRestriction.isRestricted() && WeekCalendarSettings.isWeekCalendarSupported()) {
            visible = true;
        } else {
            visible = false;
        }
        weekCalendarPreference.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.open_week_dividor).setVisibility(visible ? View.VISIBLE : View.GONE);

        screenLockPreference = (DxPreference) findViewById(R.id.pref_screen_lock_switch);
        screenLockPreference.setChecked(DeskSettings.isScreenLocked());
        screenLockPreference.setOnPrefenceChangeListener(this);

        DxPreference screenLockEdit = (DxPreference) findViewById(R.id.pref_screen_lock_switch);
        screenLockEdit.setOnPrefenceChangeListener(this);

        highQualityPreference = (DxPreference) findViewById(R.id.pref_highquality_image_switch);
        highQualityPreference.setOnPrefenceChangeListener(this);
        // The switch shows high quality, which is stored inverted as the low-quality image flag.
        highQualityPreference.setChecked(!DeviceCompat.isLowQualityImage());

        wallpaperOffsetPreference = (DxPreference) findViewById(R.id.pref_desk_wallpaper_offset);
        wallpaperOffsetPreference.setOnPrefenceChangeListener(this);
        wallpaperOffsetPreference.setChecked(DeskSettings.isWallpaperOffsetEnabled());

        hideStatusbarPreference = (DxPreference) findViewById(R.id.pref_desk_hide_statusbar);
        hideStatusbarPreference.setOnPrefenceChangeListener(this);
        hideStatusbarPreference.setChecked(StatusBarSettings.isStatusBarHidden());

        DxPreference desk = (DxPreference) findViewById(R.id.pref_desk);
        desk.setOnClickListener(this);

        DxPreference drawer = (DxPreference) findViewById(R.id.pref_drawer);
        drawer.setOnClickListener(this);

        DxPreference wallpaper = (DxPreference) findViewById(R.id.pref_wallpaper);
        wallpaper.setOnClickListener(this);

        DxPreference theme = (DxPreference) findViewById(R.id.pref_theme);
        theme.setOnClickListener(this);

        DxPreference lockscreen = (DxPreference) findViewById(R.id.pref_lockscreen);
        lockscreen.setOnClickListener(this);

        wallpaper = (DxPreference) findViewById(R.id.pref_wallpaper);
        wallpaper.setOnClickListener(this);

        DxPreference quitHome = (DxPreference) findViewById(R.id.pref_quit_home);
        quitHome.setOnClickListener(this);

        DxPreference restartHome = (DxPreference) findViewById(R.id.pref_restart_home);
        restartHome.setOnClickListener(this);

        DxPreference plugin = (DxPreference) findViewById(R.id.pref_plugin_settings);
        plugin.setOnClickListener(this);

        DxPreference downloadManager = (DxPreference) findViewById(R.id.pref_download_manager);
        downloadManager.setOnClickListener(this);

        DxPreference migrateHome = (DxPreference) findViewById(R.id.pref_migrate_home);
        migrateHome.setOnClickListener(this);

        DxPreference updateHome = (DxPreference) findViewById(R.id.pref_check_update);
        updateHome.setOnClickListener(this);

        DxPreference about = (DxPreference) findViewById(R.id.pref_about_dxhome);
        about.setOnClickListener(this);
        // The summary is two strings followed by the installed version name from PackageUtils.
        updateHome.setSummary(getString(R.string.update_settings_nowver)
                + getString(R.string.update_settings_nowver_prefix) + PackageUtils.getVersionName());
    }

    /**
     * Refresh plugin related preference, for now only for unread plugin.
     */
    private void refreshUnreadPlugin() {
        // While the plugin package is installed, the switch is hidden and the icon cache is
        // invalidated on every resume.
        if (PackageUtils.isInstalled(LauncherSettingActivity.this, "com.daldato.launcher.plugin.unreadcount")) {
            unreadPhonePreference.setVisibility(View.GONE);

            IconCache.invalidate();

            // Only an install started from this screen leads to the notification. The flag is
            // cleared first, so the notification is posted once.
            if (unreadInstallPending) {
                unreadInstallPending = false;
                // Show a regular notification
                String text = getString(R.string.unreadAPK_install_suc);

                NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(), 0);
                Notification notification = new Notification();
                notification.tickerText = text;
                notification.icon = android.R.drawable.stat_sys_upload_done;
                notification.when = System.currentTimeMillis();
                notification.setLatestEventInfo(this, "", "", intent);
                // Cancels the same id 1000 right after posting it, so the notification does not
                // stay in the notification list.
                nm.notify(1000, notification);
                nm.cancel(1000);
            }

        } else {
            // When the plugin is not installed, the switch stays available and unchecked. Turning
            // it on starts the install in onPreferenceChange.
            unreadPhonePreference.setChecked(false);
            unreadPhonePreference.setOnPrefenceChangeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // on API 17+ ask again when no default home has been chosen
        if (isJellyBeanMr1OrLater() && awaitingHomeSettings) {
            awaitingHomeSettings = false;
            // Requests again only when the user returned without any default home being set.
            if (DefaultLauncherHelper.getDefaultHome(this) == null) {
                DefaultLauncherHelper.requestDefaultHome(this);
            }
        }

        boolean visible;
        if (!WeekCalendarRestriction.isRestricted() && WeekCalendarSettings.isWeekCalendarSupported()) {
            visible = true;
        } else {
            visible = false;
        }
        weekCalendarPreference.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.open_week_dividor).setVisibility(visible ? View.VISIBLE : View.GONE);

        // Runs on every resume, so an install that finished in another app is picked up when the
        // user returns.
        refreshUnreadPlugin();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each handled entry performs its action and reports a stats event with the fixed source
        // "workspace".
        switch (v.getId()) {
            case R.id.pref_desk:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        DeskSettingActivity.class));
                StatsReporter.report("workspace", "060000");
                break;
            case R.id.pref_drawer:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        DrawerSettingActivity.class));
                StatsReporter.report("workspace", "070000");
                break;
            case R.id.pref_wallpaper:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        WallpaperSettingActivity.class));
                StatsReporter.report("workspace", "090000");
                break;
            case R.id.pref_theme:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        ThemePreviewsActivity.class));
                StatsReporter.report("workspace", "080000");
                break;
            case R.id.pref_lockscreen:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        LockScreenPreviewsActivity.class));
                StatsReporter.report("workspace", "100000");
                break;
            case R.id.pref_plugin_settings:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        PluginSettingActivity.class));
                StatsReporter.report("workspace", "120000");
                break;
            case R.id.pref_download_manager:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        DownloadManagerActivity.class));
                StatsReporter.report("workspace", "130000");
                break;
            case R.id.pref_migrate_home:
                migrateHome();
                StatsReporter.report("workspace", "140000");
                break;
            case R.id.pref_check_update:
                updater.checkForUpdate();
                StatsReporter.report("workspace", "150000");
                break;
            case R.id.pref_about_dxhome:
                ActivityLauncher.start(this, new Intent(LauncherSettingActivity.this,
                        AboutSettingActivity.class));
                StatsReporter.report("workspace", "160000");
                break;
            case R.id.pref_restart_home:
                StatsReporter.report("workspace", "170000");
                // The report and the flush both happen before exitProcess, which is the last step
                // of this case.
                StatsReporter.flush();
                ProcessUtils.exitProcess();
                break;
            case R.id.pref_quit_home:
                StatsReporter.report("workspace", "180000");
                // When this launcher is the default home, the vendor default, or the manufacturer
                // check passes, quitting kills the app's background processes and exits. Otherwise
                // a home intent is started instead.
                if (DefaultLauncherHelper.isDefaultHome(this) || DefaultLauncherHelper.isVendorDefaultHome(this) || isXiaomi()) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.killBackgroundProcesses(getPackageName());
                    ProcessUtils.exitProcess();
                } else {
                    Intent main = new Intent(Intent.ACTION_MAIN);
                    main.addCategory(Intent.CATEGORY_HOME);
                    startActivity(main);
                }
                break;
        }
    }

    /**
     * Hands the migration to TaskExecutor as a MigrateHomeTask built with this activity, instead
     * of running it inside the click handler.
     */
    private void migrateHome() {
        TaskExecutor.execute(new MigrateHomeTask(this));
    }

    /**
     * Message dialog with a single OK button that has no click listener. Code outside the class
     * reaches it through showMigrateDialogFor.
     */
    private void showMigrateDialog() {
        ChoiceDialog dialog = new ChoiceDialog(this, getString(R.string.no_home_migrate_dialog_message));
        dialog.setTitle(R.string.no_home_migrate_dialog_title);
        dialog.setPositiveButton(android.R.string.ok, null, false);
        dialog.show();
    }

    /**
     * Only turning the switch on does anything. The switch goes back to unchecked at once. An
     * existing default home is cleared first, which also always happens when the manufacturer
     * check passes. Then the chooser is requested and awaitingHomeSettings is set so that onResume
     * can follow up.
     */
    private void setDefaultHome(boolean value) {
        if (value) {
            defaultHomePreference.setChecked(!value);
            if(DefaultLauncherHelper.getDefaultHome(this) != null || isXiaomi()){
                DefaultLauncherHelper.resetDefaultHome(this, false);
            }
            DefaultLauncherHelper.requestDefaultHome(this);
            awaitingHomeSettings = true;
        }
    }

    /**
     * Shows or cancels the notification only when its current state differs from the new value,
     * then stores the new value in both cases.
     */
    private void setWeekCalendarNotification(boolean value) {
        if (!value) {
            if (WeekCalendarNotifier.isShown(this)) {
                WeekCalendarNotifier.cancel(this);
            }
        } else {
            if (!WeekCalendarNotifier.isShown(this)) {
                WeekCalendarNotifier.show(this);
            }
        }
        WeekCalendarSettings.setWeekCalendarEnabled(value);
    }

    /**
     * True on API 17 and later.
     */
    private boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // Request 1000 with RESULT_OK finishes the screen and ends the process. Request 1000 with
        // any other result does nothing, and all other request codes go to the base class.
        if (requestCode == 1000) {
            if (result == RESULT_OK) {
                finish();
                ProcessUtils.exitProcess();
            }
        } else {
            super.onActivityResult(requestCode, result, data);
        }
    }

    @Override
    public void onPreferenceChange(DxPreference dxPreference, Object newValue) {
        super.onPreferenceChange(dxPreference, newValue);
        // Cast directly, so every switch routed here must deliver a Boolean. DrawerSettingActivity
        // parses the string form instead.
        boolean value = (Boolean) newValue;
        switch (dxPreference.getId()) {
            case R.id.pref_unread_phone_number_switch:
                // Installs only when the switch is turned on and the plugin package is missing.
                // The returned flag tells refreshUnreadPlugin to post the success notification on
                // the next resume.
                if (value && !PackageUtils.isInstalled(
                        getApplicationContext(),
                        "com.daldato.launcher.plugin.unreadcount")) {
                    unreadInstallPending = UnreadPluginInstaller.install();
                }
                StatsReporter.report("workspace", "010000");
                break;
            case R.id.pref_default_home_switch:
                setDefaultHome(value);
                StatsReporter.report("workspace", "020000");
                break;
            case R.id.pref_open_week_calendar_notification:
                setWeekCalendarNotification(value);
                StatsReporter.report("workspace", "190000");
                break;
            case R.id.pref_screen_lock_switch:
                // The value is stored first, then applied through ScreenManagerActions, and only
                // then announced by broadcast.
                DeskSettings.setScreenLocked(value);
                ScreenManagerActions.applyScreenLock(value, true);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_DESK_LOCK_EDIT"));
                StatsReporter.report("workspace", "030000");
                break;
            case R.id.pref_desk_wallpaper_offset:
                DeskSettings.setWallpaperOffsetEnabled((Boolean) newValue);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_WALLPAPER_ROLL_LOCK"));
                StatsReporter.report("workspace", "040000");
                break;
            case R.id.pref_desk_hide_statusbar:
                StatusBarSettings.setStatusBarHidden((Boolean) newValue);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_HIDE_STATUSBAR"));
                StatsReporter.report("workspace", "050000");
                break;
            case R.id.pref_highquality_image_switch:
                // Stored inverted. Switching high quality off also resets the desktop before the
                // broadcast is sent.
                DeviceCompat.setLowQualityImage(!value);
                if (!value) {
                    DesktopResetter.getInstance().reset();
                }
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_HIGH_QUALITY_IMAGE"));
                StatsReporter.report("workspace", "110000");
                break;
            case R.id.pref_check_update:
                StatsReporter.report("workspace", "150000");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The cleanup task is queued before super.onDestroy runs.
        TaskExecutor.execute(new DestroyCleanupTask(this));
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Always uses the zoom transition, whereas DrawerSettingActivity checks the "from" extra
        // first.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Static accessor that lets code outside the class show the private migrate dialog.
     */
    public static void showMigrateDialogFor(LauncherSettingActivity launcherSettingActivity) {
        launcherSettingActivity.showMigrateDialog();
    }

    /**
     * Static accessor that gives code outside the class the updater created in onCreate.
     */
    public static UpdateHelper getUpdater(LauncherSettingActivity launcherSettingActivity) {
        return launcherSettingActivity.updater;
    }
}
