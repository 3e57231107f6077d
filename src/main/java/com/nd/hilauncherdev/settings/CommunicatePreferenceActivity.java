/*
 * Shows the communication check boxes, which are stored in the "settings" shared preferences, and
 * applies each one as soon as it is clicked. The phone and message boxes send app-hint update
 * broadcasts, with a count of zero when the hint is turned off. The backup box flips
 * BackupHelper's own flag. The location box is removed from its group when communication features
 * are disabled.
 */
package com.nd.hilauncherdev.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.Window;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.BackupHelper;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.plugin.HintCounter;

@Deprecated
public class CommunicatePreferenceActivity extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {

    private CheckBoxPreference backupPref, locationPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PreferenceActivity sets its content view inside super.onCreate, so the custom title
        // feature has to be requested before that call.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        // Must be set before addPreferencesFromResource so that the inflated check boxes read and
        // write the "settings" file.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preferences_communicate);

        // The custom title layout can only be applied once content exists, which is why this
        // follows the preference inflation.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.baidu.dx.notify.R.layout.preference_activity_title);

        ((TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text)).setText(R.string.settings_communicate);
        findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).setOnClickListener(new CommunicateBackClickListener(this));

        CheckBoxPreference phonePref = (CheckBoxPreference) findPreference("settings_communicate_phone");
        CheckBoxPreference mmsPref = (CheckBoxPreference) findPreference("settings_communicate_mms");
        locationPref = ((CheckBoxPreference) findPreference("settings_communicate_location"));
        backupPref = ((CheckBoxPreference) findPreference("settings_backup_before_uninstall"));

        // The location box is given its listener even when it is removed from the screen below.
        locationPref.setOnPreferenceClickListener(this);
        backupPref.setOnPreferenceClickListener(this);
        phonePref.setOnPreferenceClickListener(this);
        mmsPref.setOnPreferenceClickListener(this);

        if(!ThemeDataManager.isCommunicateEnabled()){
            PreferenceGroup group = (PreferenceGroup) findPreference("settings_communicate");
            group.removePreference(locationPref);
        }

        // The shown state is taken from BackupHelper rather than from the stored check box value,
        // so the two start out the same.
        backupPref.setChecked(BackupHelper.isEnabled(this));
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The platform toggles and stores a check box before it calls this listener.
        if (preference.getKey().equals("settings_communicate_phone")) {
            if (LauncherSettings.getInstance().isPhoneHintEnabled()) {
                // With the hint on, the work goes to AppHintBroadcaster on a worker thread. With
                // it off, a count of zero is broadcast right away to clear the hint.
                ThreadUtil.runOnWorker(new AppHintBroadcaster(this));
            } else {
                Intent intent = new Intent(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE);
                intent.putExtra("apphinttype", "apphinttypephone");
                intent.putExtra("apphintcount", 0);
                sendBroadcast(intent);
            }
        }
        if (preference.getKey().equals("settings_communicate_mms")) {
            if (LauncherSettings.getInstance().isMmsHintEnabled()) {
                // Unlike the phone branch, the message count is read from HintCounter on the
                // calling thread.
                int mmsNum = HintCounter.getHintCount(this);
                Intent intent = new Intent(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE);
                intent.putExtra("apphinttype", "apphinttypemms");
                intent.putExtra("apphintcount", mmsNum);
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE);
                intent.putExtra("apphinttype", "apphinttypemms");
                intent.putExtra("apphintcount", 0);
                sendBroadcast(intent);
            }
        }
        if (preference.getKey().equals("settings_backup_before_uninstall")) {
            // The new value is the inverse of BackupHelper's state, not of the check box. It stays
            // in step with the box because onCreate made both start equal.
            BackupHelper.setEnabled(this, !BackupHelper.isEnabled(this));
        }
        // Returning true marks every click as handled.
        return true;
    }


}
