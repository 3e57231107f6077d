/*
 * Builds the wallpaper settings screen from XML and wires three entries: an account entry whose
 * state and summary follow the stored token, a notification checkbox that mirrors whether
 * AlarmHelper is started, and a one-key entry that installs a launcher shortcut.
 * onPreferenceTreeClick compares the clicked preference by identity against fields looked up in
 * onCreate, so those lookups must finish before any click. The static helpers let outside code
 * refresh an instance's account entry or request the shortcut without going through this screen.
 */
package com.daldato.dxhot.activity.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.daldato.wallpaper.view.NewStateListView;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.wallpaper.alarm.AlarmHelper;
import com.daldato.launcher.exported.NotifyPreferenceChangeListener;
import com.daldato.launcher.exported.UnregisterAccountClickListener;
import com.daldato.dxhome.R;

public class WallpaperSettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These keys must match the preference XML, because findPreference returns null for an unknown
     * key and the casts and calls that follow would then fail.
     */
    private static final String NOTIFICATION_PREF_KEY = "pref_notify";
    private static final String ONE_KEY_WALLPAPER_PREF_KEY = "one_key_switch_wallpaper";

    private PreferenceScreen unregisterPreference;
    private PreferenceScreen oneKeyPreference;

    private CheckBoxPreference notifyPreference;

    NewStateListView listView;

    /**
     * Lets code outside the class refresh the account entry of a given instance. It relies on
     * onCreate having already looked up unregisterPreference.
     */
    public static void setAccountState(WallpaperSettingsActivity instance,
            boolean exist) {
        instance.updateUnregisterPreference(exist);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_wallpaper_settings);

        addPreferencesFromResource(R.xml.dxhot3_wallpaper_pref_settings);

        PreferenceScreen ps = getPreferenceScreen();

        unregisterPreference = (PreferenceScreen) ps
                .findPreference("settings_unregister_account");

        String mSinaToken = DeviceUtils.getPrefString(this, "sina_token");

        // An empty stored token disables the account entry. Any other value, including null, takes
        // the enabled branch, because equalsIgnoreCase returns false for a null argument.
        if ("".equalsIgnoreCase(mSinaToken)) {
            updateUnregisterPreference(false);
        } else {
            updateUnregisterPreference(true);
        }

        notifyPreference = (CheckBoxPreference) ps
                .findPreference(NOTIFICATION_PREF_KEY);
        // The checkbox is set from whether the alarm is actually started, so it shows the running
        // state each time the screen is created. Later toggles go to
        // NotifyPreferenceChangeListener.
        boolean enable = AlarmHelper.isStarted(this);
        notifyPreference.setChecked(enable);
        notifyPreference
                .setOnPreferenceChangeListener(new NotifyPreferenceChangeListener(this));

        listView = (NewStateListView) getListView();
        listView.setScreen(ps);

        oneKeyPreference = (PreferenceScreen) ps
                .findPreference(ONE_KEY_WALLPAPER_PREF_KEY);

    }

    /**
     * With an account, the entry is enabled and the stored account name is formatted into the
     * unregister summary. Without one, the entry is disabled and shows the register hint instead.
     */
    private void updateUnregisterPreference(boolean exist) {
        if (exist) {
            unregisterPreference.setEnabled(true);
            String account = DeviceUtils
                    .getPrefString(this, "sina_account");
            unregisterPreference
                    .setSummary(getString(
                            R.string.dxhot3_settings_unregister_account_summary,
                            account));
        } else {
            unregisterPreference.setEnabled(false);
            unregisterPreference
                    .setSummary(R.string.dxhot3_settings_register_account_summary);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // The one-key entry is handled completely here and returns true without calling super.
        // Every other click still goes to the base class, whose result is returned; for the
        // account entry that happens right after its dialog is shown.
        boolean result = false;
        if (preference == oneKeyPreference) {
            Toast.makeText(this, R.string.dxhot3_creating_shortcut, Toast.LENGTH_SHORT)
                    .show();
            createShortcut(getApplicationContext());
            result = true;
        } else {
            if (preference == unregisterPreference) {
                showUnregisterDialog(WallpaperSettingsActivity.this);
            }

            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;
    }

    /**
     * Opens a confirmation dialog in which only the positive button does work, through
     * UnregisterAccountClickListener. The negative button gets a null listener.
     */
    private void showUnregisterDialog(final Context context) {
        ChoiceDialog ad = new ChoiceDialog(this,
                getString(R.string.dxhot3_dialog_unregister_account_msg));
        ad.setTitle(R.string.dxhot3_dialog_tip);
        ad.setPositiveButton(R.string.dxhot3_btn_ok, new UnregisterAccountClickListener(this, context), false);
        ad.setNegativeButton(R.string.dxhot3_btn_cancel, null, false);
        ad.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        if (AppConfig.DEBUG) {
            Log.d("WallpaperSettingsActivity", "onSharedPreferenceChanged key is :" + key);
        }
    }

    /**
     * Asks the home launcher to add a shortcut through the INSTALL_SHORTCUT broadcast. The
     * shortcut carries a title, an icon resource and an explicit ACTION_MAIN intent for
     * OneKeyChangeWallpaperActivity in this app's package, and the duplicate extra set to false
     * asks the launcher not to add a second copy. No result comes back, so a launcher that ignores
     * the broadcast adds nothing.
     */
    public static void createShortcut(Context context) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = context.getString(R.string.dxhot3_shortcut_onekey_name);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                R.drawable.dxhot3_ic_one_key);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcutIntent.putExtra("duplicate", false);

        ComponentName comp = new ComponentName(context.getPackageName(),
                "com.daldato.dxhot.activity.OneKeyChangeWallpaperActivity");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                Intent.ACTION_MAIN).setComponent(comp));

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        context.sendBroadcast(shortcutIntent);
    }
}
