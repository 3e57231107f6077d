/*
 * Advanced settings screen that stores its preferences in the "settings" shared-preferences file
 * and handles clicks on three preferences. The shortcut-record item checks whether the external
 * shortcut package is installed and current: it offers an install dialog if it is missing, an
 * upgrade dialog if it is outdated, and otherwise broadcasts a request to show its floating
 * window. The move-home item delegates to MoveHomeAssit and reports a statistics event. Any other
 * clicked key falls through to the base class handler.
 */
package com.nd.hilauncherdev.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Window;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.AppInstallUtil;
import com.nd.hilauncherdev.kitset.util.PackageUtil;
import com.nd.hilauncherdev.settings.assit.MoveHomeAssit;

public class AdvancedSettingsActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and the preference inflation.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        // Set before inflating so the loaded preferences read and write the "settings" file.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preferences_advanced);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_preference_titlebar);

        TextView tv = (TextView) findViewById(R.id.nd_preference_base_title);
        tv.setText(R.string.menu_setting_advanced);
        findViewById(R.id.nd_preference_base_back)
                .setOnClickListener(new AdvancedBackClickListener(this));

        // findPreference returns null for a key absent from the XML, so each of these keys must
        // exist there.
        findPreference("settings_advanced_shortcutlog").setOnPreferenceClickListener(this);
        findPreference("settings_advanced_move_home").setOnPreferenceClickListener(this);
        findPreference("settings_advanced_default_app").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Stays true only in the move-home branch, the one branch that never consults the base
        // handler.
        boolean flag = true;
        if ("settings_advanced_shortcutlog".equals(preference.getKey())) {
            PackageInfo packageInfo = null;
            try {
                //找到当前安装的快捷记录精灵包
                PackageManager pm = getPackageManager();
                // A missing package throws NameNotFoundException, leaving packageInfo null and
                // selecting the install dialog below.
                packageInfo = pm.getPackageInfo("com.nd.shortcut.shortcutslot", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                // 弹出安装对话框
                PackageUtil.showInstallDialog(this, "com.nd.shortcut.shortcutslot", -1,
                        getText(R.string.settings_advanced_shortcutlog_title),
                        getText(R.string.settings_advanced_shortcutlog_msg),
                        getText(R.string.setting_install), getText(R.string.common_dialog_btn_cancel));
                flag = super.onPreferenceClick(preference);
            } else if (AppInstallUtil.needsUpgrade(this, "com.nd.shortcut.shortcutslot", packageInfo.versionCode)) {
                // 提示升级
                PackageUtil.showUpgradeDialog(this, "com.nd.shortcut.shortcutslot", getResources().getString(R.string.shortcut_setting_title),
                        getResources().getString(R.string.shortcut_setting_notice));
                flag = super.onPreferenceClick(preference);
            } else {
                Intent i = new Intent("com.nd.shortcut.shortcutslot.switch_setting");
                i.putExtra("is_float_window_show", true);
                // Lets the broadcast reach receivers in an app that is installed but has never run
                // or was force-stopped.
                i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                sendBroadcast(i);
                flag = super.onPreferenceClick(preference);
            }
        } else if ("settings_advanced_move_home".equals(preference.getKey())) {
            MoveHomeAssit.moveHome(this, false);
            StatisticsReporter.submitEventLabel(this, 14071102, "2");
        } else {
            flag = super.onPreferenceClick(preference);
        }
        return flag;
    }
}
