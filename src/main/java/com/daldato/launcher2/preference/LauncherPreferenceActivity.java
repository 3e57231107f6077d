/*
 * Builds the main settings screen from the ROM or standard XML and attaches listeners to each
 * action entry. Entries that do not apply are removed: set-default when only one home activity
 * exists, auto-rotate when rotation is unsupported, and the about or user-guide entries. The
 * lock-home checkbox follows AppPrefs, and toggleScreenLock flips that flag, tells the Launcher
 * before locking, and posts a notification. onCreate registers a preference listener and a
 * close-system-dialogs receiver; onDestroy releases both along with the UpdateManager. onResume
 * enables the ignored-updates entry only when ignored updates exist.
 */
package com.daldato.launcher2.preference;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.config.ConfigLoader;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.update.UpdateManager;
import com.daldato.launcher2.userguide.UserGuideActivity;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.PreferenceClickHandler;
import com.daldato.launcher2.workspace.Workspace;

/**
 * Main settings screen. Every preference change reloads AppPrefs.
 */
public class LauncherPreferenceActivity extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {

    private static int PREF_MODE = Context.MODE_PRIVATE;

    protected UpdateManager updateManager;

    PreferenceScreen screen;

    private SharedPreferences prefs;

    /**
     * Set in onCreate and cleared in onDestroy; null while no main settings screen is alive.
     */
    public static LauncherPreferenceActivity instance;
    public static long timestamp = 0l;
    private static final CharSequence UPDATE_IGNORE_KEY = "pref_update_ignore_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_content);
        instance = this;

        prefs = getSharedPreferences("com.daldato.dxhome_preferences", PREF_MODE);
        // Locks this screen to portrait whatever the auto-rotate setting is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (DisplayUtils.isDxRom()) {
            addPreferencesFromResource(R.xml.rom_launcher_settings);
        } else {
            addPreferencesFromResource(R.xml.launcher_settings);
        }
        screen = getPreferenceScreen();

        // The checkbox follows AppPrefs, not the box's own stored value.
        if (AppPrefs.isHomeScreenLocked(this)) {
            ((CheckBoxPreference) screen.findPreference("pref_key_lock_home_screen"))
                    .setChecked(true);
        } else {
            ((CheckBoxPreference) screen.findPreference("pref_key_lock_home_screen"))
                    .setChecked(false);
        }
        // The lock toggle is driven by ActionClickListener rather than by the checkbox's own
        // persistence.
        screen.findPreference("pref_key_lock_home_screen").setOnPreferenceClickListener(
                new ActionClickListener(this));

        CheckBoxPreference setDefaultPref = (CheckBoxPreference) screen
                .findPreference("pref_key_set_default_launcher");
        // With only one home activity installed there is no default to choose, so the entry is
        // dropped. Otherwise its check mark shows whether a default home filter is set.
        if (LauncherUtils.hasSingleHomeActivity(getApplicationContext())) {
            screen.removePreference(setDefaultPref);
        } else {
            setDefaultPref.setChecked(LauncherUtils.hasDefaultHomeFilter(getApplicationContext()));
            setDefaultPref.setOnPreferenceClickListener(new CheckBoxClickListener(this));
        }

        if (!ConfigLoader.getConfig().isRotationSupported()) {
            screen.removePreference(screen
                    .findPreference("pref_key_auto_rotate"));
        }

        screen.findPreference(UPDATE_IGNORE_KEY).setOnPreferenceClickListener(
                new UpdateIgnoreClickListener(this));

        updateManager = new UpdateManager(this);

        // The summary is the version label followed by this package's version name.
        screen.findPreference("settings_check_update").setSummary(
                getText(R.string.settings_now_version) + LauncherUtils.getVersionName(this, getPackageName()));
        screen.findPreference("settings_check_update")
                .setOnPreferenceClickListener(new ServiceClickListener(this));
        screen.findPreference("share_launcher").setOnPreferenceClickListener(
                new ShareClickListener(this));

        // The entry stays visible but cannot be tapped when updates are disabled.
        if (UpdateManager.isUpdateDisabled()) {
            screen.findPreference("settings_check_update").setEnabled(false);
        }

        // The page count is read from the SharedPreferences file named after the Launcher class,
        // falling back to Workspace.DEFAULT_SCREEN_COUNT.
        SharedPreferences launcherPrefs = getSharedPreferences(Launcher.class.getName(), Context.MODE_PRIVATE);
        int screenCount = launcherPrefs.getInt("screen_count",
                Workspace.DEFAULT_SCREEN_COUNT);
        Log.d("Launcher.LauncherPreferenceActivity", "screenCount:" + screenCount);

        CharSequence[] screenValues = new CharSequence[screenCount];
        CharSequence[] screenLabels = new CharSequence[screenCount];
        // Values run "1" to screenCount and labels come from getScreenLabel; for example, a count
        // of 3 gives values "1","2","3".
        for (int i = 0; i < screenValues.length; i++) {
            screenValues[i] = Integer.toString(i + 1);
            screenLabels[i] = getScreenLabel(i);
        }

        screen.findPreference("settings_reboot").setOnPreferenceClickListener(
                        new ClearCacheClickListener(this));

        screen.findPreference("settings_quit").setOnPreferenceClickListener(
                        new ExitClickListener(this));

        if (DisplayUtils.isDxRom()) {
            screen.findPreference("settings_quit").setTitle(R.string.settings_quit_without_dx);
            screen.findPreference("settings_reboot").setTitle(R.string.settings_reboot_without_dx);
            screen.findPreference("pref_about_settings").setTitle(R.string.pref_about_settings_without_dx);
            screen.removePreference(screen.findPreference("pref_about_settings"));
        } else {
            // With no user-guide images the guide entry is removed from the about subscreen, its
            // parent group, not from the top-level screen.
            if (UserGuideActivity.userGuideImageIds.length == 0) {
                PreferenceScreen aboutSettings = (PreferenceScreen) screen.findPreference("pref_about_settings");
                aboutSettings.removePreference(screen.findPreference("pref_user_guide"));
            }
        }

        prefs.registerOnSharedPreferenceChangeListener(this);
        IntentFilter  filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on every create, so onDestroy unregisters it unconditionally.
        registerReceiver(systemDialogReceiver, filter);

        NewStateListView listView = (NewStateListView) getListView();
        listView.setScreen(screen);
        // The list uses this callback to find which row should carry the new-update marker.
        listView.setCalShowNewIndexCallback(new UpdateItemFinder(this));
        screen.findPreference("pref_open_download_manager")
                .setOnPreferenceClickListener(new DownloadManagerClickListener(this));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        PreferenceClickHandler.handle(this, preference);
        getListView().invalidate();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Unlocking shows the unlock notification (argument 1). Locking first calls
     * beforeHomeScreenLock on a running Launcher, then stores the flag and shows the lock
     * notification (argument 0). AppPrefs reloads afterwards in both cases.
     */
    final void toggleScreenLock() {
        if (AppPrefs.isHomeScreenLocked(this)) {
            AppPrefs.setHomeScreenLocked(this, false);
            showLockNotification(1);
        } else {
            if (Launcher.instance != null) {
                Launcher.instance.beforeHomeScreenLock();
            }
            AppPrefs.setHomeScreenLocked(this, true);
            showLockNotification(0);
        }

        AppPrefs.onChanged();
    }

    /**show lock and unlock notification
     * @param locked 0 for lock, otherwise unlock
     */
    public void showLockNotification(int locked) {
        int iconId;
        String message;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (locked == 0) {
            iconId = R.drawable.notify_lock_screen;
            message = getString(R.string.lock_screen_notify_msg);
        } else {
            iconId = R.drawable.notify_unlock_screen;
            message = getString(R.string.unlock_screen_notify_msg);
        }
        long when = System.currentTimeMillis();
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(LauncherPreferenceActivity.this, 0, intent, 0);
        Notification notification = new Notification(iconId, message, when);
        notification.setLatestEventInfo(getApplicationContext(), "", "", contentIntent);
        // The notification is posted under id 4 and cancelled straight after, so the same id is
        // used by both lock and unlock messages.
        notificationManager.notify(4, notification);
        notificationManager.cancel(4);
    }
    /**
     * When the localized format is exactly "%d", English ordinals are built by hand; otherwise the
     * format is applied to the 1-based number. For example, i = 1 gives "2nd" and i = 4 gives
     * "5th".
     */
    private String getScreenLabel(int i) {
        String format = getText(R.string.pref_home_screen_num_format).toString();
        String label;
        if (format.equals("%d")) {
            // use default format, which is not i18n
            switch (i + 1) {
            case 1:
                label = "1st";
                break;
            case 2:
                label = "2nd";
                break;
            case 3:
                label = "3rd";
                break;
            default:
                label = (i + 1) + "th";
                break;
            }
        } else {
            label = String.format(format, i + 1);
        }
        return label;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, the preference listener and the UpdateManager, all of which
        // onCreate set up.
        unregisterReceiver(systemDialogReceiver);
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (updateManager != null) {
            updateManager.destroy();
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * Created together with the activity, so the same receiver object is registered in onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver systemDialogReceiver = new SettingsChangeReceiver(this);

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.LauncherPreferenceActivity", "onSharedPreferenceChanged,key=" + key);
        }

        // Any key reloads AppPrefs; this screen has no key-specific handling.
        AppPrefs.onChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the ignored-updates entry becomes enabled or disabled as
        // LauncherApplication's update info changes.
        if (LauncherApplication.instance.updateInfo.hasIgnoredUpdates) {
            screen.findPreference(UPDATE_IGNORE_KEY).setEnabled(true);
        } else {
            screen.findPreference(UPDATE_IGNORE_KEY).setEnabled(false);
        }
    }
}
