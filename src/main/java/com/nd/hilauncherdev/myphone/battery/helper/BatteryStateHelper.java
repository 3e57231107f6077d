package com.nd.hilauncherdev.myphone.battery.helper;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/** Vibration state of the phone, as the battery saver and the switch panel read and set it. */
public class BatteryStateHelper {

    private static final String VIBRATE_WHEN_RINGING = "vibrate_when_ringing";

    /** 1 when the ringer vibrates (vibrate mode), 0 otherwise. */
    public static int getVibrateFallback(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? 1 : 0;
    }

    /** The system's "vibrate when ringing" setting: 1 on, 0 off. */
    public static int getVibrateState(Context context) {
        return Settings.System.getInt(context.getContentResolver(), VIBRATE_WHEN_RINGING, 0);
    }

    /** Turns vibration on or off: the ringing setting and, between vibrate and normal, the ringer mode. */
    public static void setVibrateEnabled(Context context, boolean enabled) {
        try {
            Settings.System.putInt(context.getContentResolver(), VIBRATE_WHEN_RINGING, enabled ? 1 : 0);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        int mode = am.getRingerMode();
        if (enabled && mode == AudioManager.RINGER_MODE_SILENT) {
            am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (!enabled && mode == AudioManager.RINGER_MODE_VIBRATE) {
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }
}
