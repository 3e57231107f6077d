/*
 * Shows the launcher's top-level settings screen, whose preferences are stored in the "settings"
 * file, and turns taps into sub-screens, dialogs or actions. onCreate inflates the preference XML,
 * installs a custom title bar whose image closes the screen, puts the current version name into
 * the upgrade entry's summary and then wires the change listeners. Plain taps reach
 * onPreferenceTreeClick, which picks a branch by preference key. Checkbox toggles reach
 * onPreferenceChange, which writes them to launcher storage. onResume re-syncs the
 * default-launcher checkbox with the system's actual default home every time the screen comes to
 * the front.
 */
package com.nd.hilauncherdev.settings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.apphide.AppHideSettingActivity;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.kitset.features.DeviceFeatureHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.DefaultLauncherHelper;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.settings.assit.MoveHomeAssit;
import com.nd.hilauncherdev.webconnect.versionupdate.UpdateCheckerFactory;
import com.baidu.dynamicloader.plugin.PluginStarter;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * 首页设置界面
 */
public class HomeSettingsActivity extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    /**
     * Assigned to this activity in onCreate before initPreferenceListeners runs. The listeners,
     * onResume and the dialog helper all read it, so that assignment has to stay ahead of them.
     */
    Context context;
    Handler handler = new Handler();

    /**
     * Assigned in initPreferenceListeners, which runs inside onCreate, so it is already set when
     * onResume first dereferences it.
     */
    private CheckBoxPreference defaultLauncherPreference;

    protected void onCreate(Bundle savedInstanceState) {
        // The custom-title feature has to be requested before any content is added to the window,
        // which is why this call comes before super.onCreate and addPreferencesFromResource.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        // Points the preference manager at the "settings" file before the XML is inflated, so
        // every preference declared there reads and persists its value in that file.
        this.getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preferences);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_activity_home_title);
        // The title views exist only after setFeatureInt above has inflated the title layout into
        // the window.
        TextView titleTextView = (TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
        titleTextView.setText(R.string.settings_home);
        findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        String version = BuildUtils.getVersionName(this);
        // The summary is the localized prefix string directly followed by the version name, with
        // no separator added.
        findPreference("settings_about_version_upgrade").setSummary(context.getResources().getString(R.string.settings_now_version) + version);
        initPreferenceListeners();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        // The base class handles every click first. Its result is returned for each key whose
        // branch does not return true itself.
        boolean r = super.onPreferenceTreeClick(preferenceScreen, preference);
        // A tap here also toggles the checkbox, and the real handling happens in
        // onPreferenceChange. This branch only reports the click as consumed.
        if ("settings_set_default_launcher".equals(preference.getKey())) {
            return true;
        } else if ("settings_screen".equals(preference.getKey())) {

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ScreenSettingsActivity.class);
            this.startActivity(intent);
            return true;
        } else if ("settings_drawer".equals(preference.getKey())) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), DrawerSettingsActivity.class);
            this.startActivity(intent);
            return true;
        } else if ("settings_communicate".equals(preference.getKey())) {
            return true;
        } else if ("settings_backup".equals(preference.getKey())) {
            return true;
        } else if ("settings_about".equals(preference.getKey())) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AboutSettingsActivity.class);
            this.startActivity(intent);
            // Opening About also reports a statistics event with the label "1".
            StatisticsReporter.submitEventLabel(getApplicationContext(), 14112001, "1");
            return true;
        } else if ("settings_exit".equals(preference.getKey())) {
            // The Launcher activity is started with an "exit" extra, and this screen finishes so
            // it does not stay on the back stack.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Launcher.class);
            intent.putExtra("exit", "exit");
            this.startActivity(intent);
            finish();
            return true;
        } else if ("settings_advanced_assist".equals(preference.getKey())) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AdvancedSettingsActivity.class);
            this.startActivity(intent);
            return true;
        } else if ("settings_home_scene_desktop".equals(preference.getKey())) {


        } else if ("settings_notification".equals(preference.getKey())) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), NotificationSettingActivity.class);
            this.startActivity(intent);
            return true;
        } else if ("settings_drawer".equals(preference.getKey())) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), DrawerSettingsActivity.class);
            this.startActivity(intent);
        } else if ("settings_advanced_move_home".equals(preference.getKey())) {
            // Gives no early return, so the click falls through to the base class result.
            MoveHomeAssit.moveHome(this, false);
        } else if ("settings_about_version_upgrade".equals(preference.getKey())) {
            new ConfirmDialog(this, getString(R.string.soft_update_setting_title), getString(R.string.soft_update_checking), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, null);
            // This handler is created on the UI thread, so it is bound to the main looper. It is
            // passed to the updater, whose checkUpdate(true) then runs on a new background thread.
            final Handler main = new Handler();
            new Thread(new Runnable() {
                public void run() {
                    UpdateCheckerFactory.createUpdater(getApplicationContext(), main).checkUpdate(true);
                }
            }).start();
        } else if ("menu_sec_for_text".equals(preference.getKey())) {
            // Cancels this app's notifications and kills the separately named process found
            // through PluginStarter. It kills its own process last, since nothing after that call
            // runs.
            final NotificationManager mNM = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            mNM.cancelAll();
            android.os.Process.killProcess(PluginStarter.getProcessPid(
                    context,
                    "com.daldato.dxhome:hilauncherex_shopv2_process"));
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if ("settings_browser_setting_clean_edit".equals(preference.getKey())) {
            showClearBrowserDialog();
        } else if ("key_hide_app_encrypt_switch".equals(preference.getKey())) {
            startActivity(new Intent(HomeSettingsActivity.this, AppHideSettingActivity.class));
        }

        // Branches that do not return early end up here with the base class's result.
        return r;
    }

    /**
     * Uses the context field, so it may only be called after onCreate has assigned it.
     */
    private void showClearBrowserDialog() {
        DialogHelper.createConfirmDialog(context,
                getResources().getString(R.string.settings_browser_clean_summary),
                getResources().getString(R.string.settings_browser_clean_tip_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回成功后重新打开桌面选择
        if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            // On ROMs that BuildUtils flags as custom or vendor, the intent is addressed
            // explicitly to the framework's ResolverActivity instead of being resolved implicitly.
            if (BuildUtils.isCustomRom() || BuildUtils.isVendorRom()) {
                ComponentName comp = new ComponentName("android", "com.android.internal.app.ResolverActivity");
                i.setComponent(comp);
            }
            // The DEFAULT and HOME categories together with ACTION_MAIN describe a home-screen
            // launch.
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    /**
     * Each cast assumes the XML declares that key as a CheckBoxPreference; a missing key would
     * give null here. The rolling-wallpaper and edit-lock boxes take their checked state from
     * DataStateChecker and LauncherPrefs, overriding whatever the "settings" file held.
     */
    private void initPreferenceListeners() {
        // Only a listener is attached; this box keeps the state persisted in the "settings" file.
        findPreference("settings_screen_rolling_cycle").setOnPreferenceChangeListener(this);

        CheckBoxPreference settings_screen_rolling_wallpaper = (CheckBoxPreference) findPreference("settings_screen_rolling_wallpaper");
        settings_screen_rolling_wallpaper.setOnPreferenceChangeListener(this);
        settings_screen_rolling_wallpaper.setChecked(DataStateChecker.isRollingWallpaperEnabled(context));

        CheckBoxPreference settings_screen_lock_edit = (CheckBoxPreference) findPreference("settings_screen_lock_edit");
        settings_screen_lock_edit.setOnPreferenceChangeListener(this);
        settings_screen_lock_edit.setChecked(LauncherPrefs.getInstance().isEditLocked());

        // Its checked state is not set here; onResume sets it from the system.
        defaultLauncherPreference = (CheckBoxPreference) findPreference("settings_set_default_launcher");
        defaultLauncherPreference.setOnPreferenceChangeListener(this);

    }

    /**
     * Returning true lets the checkbox store the new value. The default-launcher branch returns
     * false, so a tap never flips that box; it follows the real system state at the next onResume.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if ("settings_screen_rolling_cycle".equals(key)) {
            // For a CheckBoxPreference, newValue is always a Boolean, so the casts in this method
            // hold.
            LauncherSettings.getInstance().setScreenRollingCycle((Boolean) newValue);//循环滚动
        } else if ("settings_screen_rolling_wallpaper".equals(key)) {
            //滚动壁纸
            DataStateChecker.setRollingWallpaperEnabled(context, (Boolean) newValue);
            // The toast is shown only when enabling on a device that isHtcDevice matches. The
            // setting is saved either way.
            if (isHtcDevice() && (Boolean) newValue) {
                Toast.makeText(context, context.getText(R.string.editor_filter_htcone_no_roll), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if ("settings_screen_lock_edit".equals(key)) {
            //锁定编辑
            boolean lock = (Boolean) newValue;
            LauncherPrefs.getInstance().setEditLocked(lock);
            // The "is_edit_lock_show" flag in the "config" file is written only while it reads
            // false. For example, unlocking leaves it false, and a later lock writes true. After
            // that, no toggle here changes it again.
            boolean isShow = context.getSharedPreferences("config",
                    Context.MODE_PRIVATE).getBoolean("is_edit_lock_show", false);
            if (!isShow) {
                SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                editor.putBoolean("is_edit_lock_show", lock);
                // commit writes the flag synchronously before the toast below.
                editor.commit();
            }
            if (lock) {
                Toast.makeText(context, context.getText(com.baidu.dx.notify.R.string.edit_lock_toast_lock),
                        Toast.LENGTH_SHORT).show();
            }
        } else if ("settings_set_default_launcher".equals(key)) {
            // If this app is already the default home, only a success toast is shown. Otherwise
            // the stored default is cleared and a device-specific settings page is tried. If that
            // call returns false, the generic home chooser opens instead.
            if (DefaultLauncherHelper.isDefaultLauncher(context)) {
                ToastUtil.show(context, R.string.settings_set_default_pandahome_success);
            } else {
                LauncherUtil.clearDefaultHome(context);
                if (!DeviceFeatureHelper.openDefaultHomeSettings(context))
                    DefaultLauncherHelper.openHomeChooser(context);
            }
            return false;
        }
        return true;
    }

    /**
     * The model check sits in a try because any exception from it should only leave the result
     * false. The result is then ORed with isHtcOne. For example, a model string containing "HTC
     * D610t" returns true whatever isHtcOne reports.
     */
    private boolean isHtcDevice() {
        boolean hasHTCone = false;
        try {
            hasHTCone = BuildUtils.getModel().contains("HTC D610t");
        } catch (Exception e) {
        }
        hasHTCone = hasHTCone || BuildUtils.isHtcOne();
        return hasHTCone;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may have changed the default home in the chooser or in system settings while
        // away, so the box is recomputed on every resume rather than persisted.
        if (DefaultLauncherHelper.isDefaultLauncher(context)) {
            defaultLauncherPreference.setChecked(true);
        } else {
            defaultLauncherPreference.setChecked(false);
        }
    }

}
