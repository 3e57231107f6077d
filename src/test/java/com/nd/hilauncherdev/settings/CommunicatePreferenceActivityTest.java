package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.nd.hilauncherdev.kitset.BackupHelper;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunicatePreferenceActivityTest {

    @Test
    public void theBackupCheckboxFollowsAndFlipsTheBackupSetting() {
        Application app = RuntimeEnvironment.getApplication();
        BackupHelper.setEnabled(app, true);
        CommunicatePreferenceActivity activity = Robolectric.buildActivity(CommunicatePreferenceActivity.class).setup().get();
        CheckBoxPreference backup = (CheckBoxPreference) activity.findPreference("settings_backup_before_uninstall");
        assertTrue(backup.isChecked());

        activity.onPreferenceClick(backup);
        assertFalse(BackupHelper.isEnabled(app));
    }

    @Test
    public void turningTheMessageHintOffClearsTheCountOnTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putBoolean("settings_communicate_mms", false).commit();
        CommunicatePreferenceActivity activity = Robolectric.buildActivity(CommunicatePreferenceActivity.class).setup().get();
        shadowOf(app).clearBroadcastIntents();

        activity.onPreferenceClick(activity.findPreference("settings_communicate_mms"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent hint = sent.get(sent.size() - 1);
        assertEquals(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE, hint.getAction());
        assertEquals("apphinttypemms", hint.getStringExtra("apphinttype"));
        assertEquals(0, hint.getIntExtra("apphintcount", -1));
    }
}
