/*
 * Shows the advanced settings screen. It loads the ROM or standard preference XML, sets click
 * listeners on the home-migrate and batch-shortcut entries, and passes every change in the shared
 * preference store to AppPrefs. A high-quality toggle change is also pushed to the running
 * Launcher. The public static instance field points at this activity from onCreate until
 * onDestroy. The change listener registered in onCreate is removed in onDestroy.
 */
package com.daldato.launcher2.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.PreferenceClickHandler;

public class AdvancedPreferenceActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {

    private static int PREF_MODE = Context.MODE_PRIVATE;

    PreferenceScreen screen;
    private SharedPreferences prefs;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no advanced settings screen
     * is alive.
     */
    public static AdvancedPreferenceActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_content);
        instance = this;

        // This is the same file name the other settings screens use, so they all observe
        // one preference store.
        prefs = getSharedPreferences("com.daldato.dxhome_preferences", PREF_MODE);

        if (DisplayUtils.isDxRom()) {
            addPreferencesFromResource(R.xml.rom_advanced_settings);
        } else {
            addPreferencesFromResource(R.xml.advanced_settings);
        }
        screen = getPreferenceScreen();
        // findPreference returns null for a key the loaded XML lacks, so both the ROM and standard
        // XML files must declare these keys or this chain throws.
        screen.findPreference("settings_home_migrate").setOnPreferenceClickListener(
                new MigrateClickListener(this));
        screen.findPreference("pref_key_shortcut_batch").setOnPreferenceClickListener(
                new PickActivityClickListener(this));
        // DisplayUtils.pickResId chooses one of the two summary string ids, and that id becomes
        // the migrate entry's summary.
        int titleId = DisplayUtils.pickResId(R.string.settings_home_migrate_summary,
                R.string.settings_home_migrate_summary_rom);
        screen.findPreference("settings_home_migrate").setSummary(titleId);

        prefs.registerOnSharedPreferenceChangeListener(this);
        // The cast holds only if layout list_content supplies a NewStateListView as the activity's
        // list; the list needs the screen to draw its rows.
        NewStateListView listView = (NewStateListView) getListView();
        listView.setScreen(screen);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before instance is cleared means no change callback reaches this activity
        // while it is being torn down.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        instance = null;
        super.onDestroy();
    }

    /**
     * Builds a cancelable alert whose message id comes from DisplayUtils.selectStringId; the
     * confirm button is handled by a CancelClickListener bound to this activity.
     */
    final void showMigrateEmptyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(android.R.string.dialog_alert_title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(
                        DisplayUtils
                                .selectStringId(R.string.alert_homemigrate_empty_msg,
                                        R.string.alert_homemigrate_empty_msg_rom)).setCancelable(
                        true).setPositiveButton(R.string.confirm,
                        new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for every key, before any key-specific handling, so AppPrefs reloads on each
        // change.
        AppPrefs.onChanged();
        if ("pref_key_high_quality".equals(key)) {
            // With no running Launcher the new quality setting is only stored and is not applied
            // live.
            if(Launcher.instance != null){
                Launcher.instance.onHighQualityChanged();
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The shared handler acts on the tapped preference first; the list is then invalidated so
        // its rows redraw, and super still performs the default tree-click handling.
        PreferenceClickHandler.handle(this, preference);
        getListView().invalidate();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
