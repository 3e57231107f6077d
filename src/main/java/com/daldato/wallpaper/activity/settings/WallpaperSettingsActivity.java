/*
 * Builds the main wallpaper settings screen from preference XML and keeps three of its entries in
 * fields for click handling. On create it sets the account entry from the stored token and checks
 * the notify box from the alarm state. It also routes that box's changes to PrefChangeListener and
 * passes the screen to the custom list view. A click on the one-key entry broadcasts a launcher
 * install-shortcut request. A click on the account entry opens a confirmation dialog whose
 * listeners hold this activity. Shared-preference changes are only logged, and only in debug
 * builds.
 */
package com.daldato.wallpaper.activity.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.alarm.AlarmHelper;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.wallpaper.view.NewStateListView;

@SuppressWarnings("all")
public class WallpaperSettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Compared by reference in onPreferenceTreeClick; it is found by key last in onCreate, so it
     * is null only if the XML lacks that key.
     */
    private PreferenceScreen oneKeyPreference;
    private PreferenceScreen unregisterPreference;
    private CheckBoxPreference notifyPreference;
    NewStateListView listView;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_wallpaper_settings);
        addPreferencesFromResource(R.xml.dxhot3_wallpaper_pref_settings);
        PreferenceScreen ps = getPreferenceScreen();
        unregisterPreference = (PreferenceScreen) ps.findPreference("settings_unregister_account");
        String token = DeviceUtils.getPrefString(this, "sina_token");
        // An empty token means no account, so the entry is disabled and shows the register
        // summary. Any other value enables it and shows the stored account name. A null token also
        // takes the enabled branch, because equalsIgnoreCase(null) returns false.
        if ("".equalsIgnoreCase(token)) {
            updateAccountPreference(false);
        } else {
            updateAccountPreference(true);
        }
        notifyPreference = (CheckBoxPreference) ps.findPreference("pref_notify");
        boolean isStarted = AlarmHelper.isStarted(this);
        notifyPreference.setChecked(isStarted);
        notifyPreference.setOnPreferenceChangeListener(new PrefChangeListener(this));
        listView = (NewStateListView)getListView();
        listView.setScreen(ps);
        oneKeyPreference = (PreferenceScreen) ps.findPreference("one_key_switch_wallpaper");
    }


    /**
     * Must run after unregisterPreference has been looked up, or it throws NullPointerException;
     * onCreate keeps that order.
     */
    void updateAccountPreference(boolean registed) {

        if (registed) {
            unregisterPreference.setEnabled(true);
            String summary = getString(R.string.dxhot3_settings_unregister_account_summary,
                    DeviceUtils.getPrefString(this, "sina_account"));
            unregisterPreference.setSummary(summary);

        } else {
            unregisterPreference.setEnabled(false);
            String summary = getString(R.string.dxhot3_settings_register_account_summary);
            unregisterPreference.setSummary(summary);
        }
    }

    /**
     * Returns true only for the one-key entry, which is fully handled here. After the account
     * entry opens its dialog, the click still goes to the superclass, as every other entry does.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        boolean ret = false;
        if (preference == oneKeyPreference) {
            Toast.makeText(this, R.string.dxhot3_creating_shortcut, Toast.LENGTH_SHORT).show();
            // The shortcut request is built and sent with the application context rather than the
            // activity.
            createShortcut(getApplicationContext());
            ret = true;
        } else if (preference == unregisterPreference) {
            showUnregisterDialog(this);
        }
        if (!ret) {
            ret = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return ret;
    }

    /**
     * Both buttons get listeners built with this activity; the positive one also receives the
     * context passed in.
     */
    private void showUnregisterDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dxhot3_dialog_tip)
                .setMessage(R.string.dxhot3_dialog_unregister_account_msg).setIcon(
                        android.R.drawable.ic_dialog_alert).setPositiveButton(
                        R.string.dxhot3_btn_ok,
                        new UnregisterClickListener(this, context)).setNegativeButton(
                        R.string.dxhot3_btn_cancel, new CancelClickListener(this));

        builder.create().show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (AppConfig.DEBUG) {
            Log.d("WallpaperSettingsActivity", "onSharedPreferenceChanged key is :" + key);
        }
    }

    /**
     * Asks the launcher to add a home-screen shortcut that starts OneKeyChangeWallpaperActivity in
     * this package, named by a string resource. The duplicate extra set to false asks the launcher
     * not to add a second copy. It only sends a broadcast, so nothing reports whether any launcher
     * acted on it.
     */
    public static void createShortcut(Context context) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,context.getString(R.string.dxhot3_shortcut_onekey_name));
        shortcutIntent.putExtra("duplicate", false);
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.daldato.wallpaper.activity.OneKeyChangeWallpaperActivity");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(componentName));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.dxhot3_ic_one_key));
        context.sendBroadcast(shortcutIntent);
    }
}
