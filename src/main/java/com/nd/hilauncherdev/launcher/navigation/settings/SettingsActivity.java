/*
 * Main navigation settings screen. onCreate loads the XML preferences, installs the custom title
 * bar and routes four switches to onPreferenceChange, which needs a live Launcher and writes each
 * switch to NavigationSettingsPrefs or LauncherSettings. Turning navigation off goes through a
 * confirm dialog whose three listeners share one HideNavigationFlag; onPreferenceTreeClick sends
 * plain entries to sub-screens or to a clear-history dialog.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.BasePreferenceActivity;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class SettingsActivity extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Set at the end of onCreate and used as the dialog context by both handlers.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        this.getPreferenceManager().setSharedPreferencesName("settings");
        this.addPreferencesFromResource(R.xml.preferences_navigation);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.baidu.dx.notify.R.layout.preference_activity_title);
        TextView title = (TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
        title.setText(R.string.settings_navigation_lebal);
        title.setTextColor(getResources().getColor(android.R.color.black));
        View back = findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        // The switches are wired to onPreferenceChange.
        findPreference("pref_desk_back_to_navigation").setOnPreferenceChangeListener(this);
        // Each key must be declared in preferences_navigation, since the lookup result is
        // dereferenced directly.
        findPreference("settings_navigation_show").setOnPreferenceChangeListener(this);
        findPreference("settings_navigation_layout_hotword_show").setOnPreferenceChangeListener(this);
        findPreference("settings_navigation_layout_sites_show").setOnPreferenceChangeListener(this);

        context = this;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        boolean result = true;
        // The websites and history entries return true to mark the click consumed; everything else
        // reaches the base class.
        if ("settings_navigation_layout_websites".equals(preference.getKey())) {
            startActivity(new Intent(this, SitesLayoutSettingsActivity.class));
        } else if ("settings_navigation_browse_history_clean".equals(preference.getKey())) {
            final Resources res = getResources();
            final CustomDialog dialog = DialogHelper.createCommonDialog(context,
                    -1,
                    res.getString(com.baidu.dx.notify.R.string.common_tip),
                    res.getString(R.string.settings_navigation_browse_history_clean_hint),
                    res.getString(com.baidu.dx.notify.R.string.common_button_confirm),
                    res.getString(com.baidu.dx.notify.R.string.common_button_cancel),
                    new ClearHistoryConfirmListener(this),
                    new DismissDialogListener(this));
            dialog.show();
        } else {
            // The open-page entry starts its sub-screen and still passes through to the base
            // handler, whose result is returned.
            if ("settings_open_page_switch".equals(preference.getKey())) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), OpenPageSettingsActivity.class);
                startActivity(intent);
            }
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        // Every wired preference is a two-state switch, so newValue arrives as a Boolean.
        boolean openState = (Boolean) newValue;

        Launcher launcher = ThemeDataManager.getLauncher();
        // Without a launcher the change is rejected, so the switch keeps its old state and nothing
        // is stored.
        if (launcher == null) {
            return false;
        }
        // The returned view is unused; the call runs before any key is handled.
        launcher.getOrCreateNavigationView();

        if ("settings_navigation_layout_hotword_show".equals(key)) {
            NavigationSettingsPrefs.getInstance().setHotwordShow(openState);
        } else if ("settings_navigation_layout_sites_show".equals(key)) {
            NavigationSettingsPrefs.getInstance().setSitesShow(openState);
        } else if ("pref_desk_back_to_navigation".equals(key)) {
            LauncherSettings.getInstance().setBackToNavigation(openState);
        } else if ("settings_navigation_show".equals(key)) {
            // Only switching off asks for confirmation: the stored state changes when the confirm
            // button runs, but this method returns true at once, so the switch already shows off
            // while the dialog is open.
            if (!openState) {
                // 关闭导航
                final HideNavigationFlag flag = new HideNavigationFlag();
                // 弹出确认提示框
                CustomDialog dialog = DialogHelper.createConfirmDialog(context, context.getString(com.baidu.dx.notify.R.string.common_tip),
                        context.getString(R.string.settings_navigation_hide_note),
                        new HideNavigationConfirmListener(SettingsActivity.this,
                                openState, flag),
                        new HideNavigationCancelListener(SettingsActivity.this, flag)
                );
                // Confirm, cancel and dismiss listeners all receive this same flag instance.
                dialog.setOnDismissListener(new HideNavigationDismissListener(SettingsActivity.this, flag));
                dialog.show();
            } else {
                // Switching on is written immediately, with no dialog.
                LauncherSettings.getInstance().setNavigationShown(openState);
            }
        }
        return true;
    }

}
