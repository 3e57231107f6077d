package com.nd.hilauncherdev.kitset.systemtoggler;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** State of the phone's system switches. */
public class SystemToggler {

    /** Sent after a switch is flipped here, so the views showing the switches refresh. */
    public static final String TOGGLE_ACTION = "com.nd.hilauncherdev.systemtoggler.TOGGLE";

    /** Whether the camera flash is lit as a torch by this program. */
    public static Boolean flashlightOn = Boolean.FALSE;

    private static Camera camera;

    /** True when a SIM card is in the phone. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /** The screen brightness 0..255, or -1 when the brightness is automatic. */
    public static int getBrightness(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                return -1;
            }
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    /** Switches automatic brightness on or off; notify sends TOGGLE_ACTION afterwards. */
    public static void toggleAutoBrightness(Context context, boolean notify) {
        int mode = getBrightness(context) == -1 ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        if (notify) {
            sendToggle(context);
        }
    }

    /** AudioManager's ringer mode: 0 silent, 1 vibrate, 2 normal. */
    public static int getRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? AudioManager.RINGER_MODE_NORMAL : am.getRingerMode();
    }

    /** Silent when the phone rings or vibrates, ringing when it is silent. */
    public static void toggleRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        am.setRingerMode(am.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        sendToggle(context);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static void toggleWifi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            wm.setWifiEnabled(!wm.isWifiEnabled());
        }
    }

    /** Locks the screen; needs the program to be an active device administrator. */
    public static void lockScreen(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            if (dpm != null) {
                dpm.lockNow();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Lights the camera flash as a torch, or puts it out; notify sends TOGGLE_ACTION afterwards. */
    public static synchronized void toggleFlashlight(Context context, boolean notify) {
        try {
            if (flashlightOn.booleanValue()) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                flashlightOn = Boolean.FALSE;
            } else {
                camera = Camera.open();
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                flashlightOn = Boolean.TRUE;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (notify) {
            sendToggle(context);
        }
    }

    private static void sendToggle(Context context) {
        context.sendBroadcast(new Intent(TOGGLE_ACTION));
    }
}
