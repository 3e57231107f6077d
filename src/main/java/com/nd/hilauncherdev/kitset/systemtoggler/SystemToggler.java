package com.nd.hilauncherdev.kitset.systemtoggler;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;

import java.lang.reflect.Method;

/** State of the phone's system switches, and the switch panel's preferences. */
public class SystemToggler {

    /** Sent after a switch is flipped here, so the views showing the switches refresh. */
    public static final String TOGGLE_ACTION = "com.nd.hilauncherdev.systemtoggler.TOGGLE";

    /** Whether the camera flash is lit as a torch by this program. */
    public static Boolean flashlightOn = Boolean.FALSE;

    private static Camera camera;

    /** Preferences file of the switch panel (brightness value and the like). */
    public static final String PREFS_NAME = "system_toggler";

    /** False while the user drags the brightness bar, so observers don't move it back. */
    public static boolean syncBrightness = true;

    /** The switch panel's preferences. */
    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True when a SIM card is in the phone. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static void toggleWifi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            wm.setWifiEnabled(!wm.isWifiEnabled());
        }
    }

    public static void toggleBluetooth(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }

    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isGpsOn(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Silent when the ringer is on, normal otherwise. */
    public static void toggleSilentMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        am.setRingerMode(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
                ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Flips airplane mode; where the system refuses the write, opens its settings screen. */
    public static void toggleAirplaneMode(Context context) {
        boolean on = isAirplaneModeOn(context);
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 0 : 1);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", !on);
            context.sendBroadcast(intent);
        } catch (SecurityException e) {
            ActivityUtils.startActivitySafely(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }
    }

    public static boolean isAutoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void toggleAutoRotate(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                isAutoRotateOn(context) ? 0 : 1);
    }

    /** Switches the screen brightness mode to automatic (true) or manual (false). */
    public static void setAutoBrightness(Context context, boolean auto) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** Location can only be switched by the user: opens the location settings screen. */
    public static void toggleLocation(Context context) {
        ActivityUtils.startActivitySafely(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method m = ConnectivityManager.class.getMethod("getMobileDataEnabled");
            return (Boolean) m.invoke(cm);
        } catch (Exception e) {
            return false;
        }
    }

    /** Flips mobile data; where the system has no such call, opens the data settings screen. */
    public static void toggleMobileData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method m = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
            m.invoke(cm, !isMobileDataEnabled(context));
        } catch (Exception e) {
            ActivityUtils.startActivitySafely(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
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
        setAutoBrightness(context, getBrightness(context) != -1);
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

    /**
     * The dock's "little secretary": opens the launcher's switch panel (named by class, as it
     * lives in the widget layer).
     */
    public static void toggleDianxinXiaomi(Context context) {
        Intent intent = new Intent().setClassName(context,
                "com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivitySafely(context, intent);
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
            if (!flashlightOn.booleanValue() && camera != null) {
                camera.release();
                camera = null;
            }
        }
        if (notify) {
            sendToggle(context);
        }
    }

    private static void sendToggle(Context context) {
        context.sendBroadcast(new Intent(TOGGLE_ACTION));
    }

    /** Vibrate when the phone rings or is silent, ringing when it vibrates. */
    public static void toggleVibrateMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        am.setRingerMode(am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
                ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_VIBRATE);
        sendToggle(context);
    }

    /** Opens a QR code scanner app through the common scan action. */
    public static void startQrCodeScan(Context context) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
