package com.nd.hilauncherdev.kitset.systemtoggler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemTogglerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ringerToggleGoesSilentAndBackAndTellsTheSwitchViews() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        shadowOf((Application) context).clearBroadcastIntents();

        SystemToggler.toggleRingerMode(context);
        assertEquals(AudioManager.RINGER_MODE_SILENT, SystemToggler.getRingerMode(context));
        SystemToggler.toggleRingerMode(context);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, SystemToggler.getRingerMode(context));

        assertEquals(SystemToggler.TOGGLE_ACTION,
                shadowOf((Application) context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void automaticBrightnessReadsAsMinusOneAndTogglesBackToTheLevel() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(-1, SystemToggler.getBrightness(context));

        SystemToggler.toggleAutoBrightness(context, false);
        assertEquals(120, SystemToggler.getBrightness(context));
    }
}
