/*
 * Shows the screen brightness setting in a one-key widget tile and cycles it on each tap. Every
 * refresh reads the value from Settings.System and compares it with thresholds derived from
 * SystemCompat.MAX_BRIGHTNESS to pick an auto, full, half or quarter icon. toggleState steps
 * through manual levels and automatic mode, writes the result back to Settings.System and starts
 * DumpActivityForBrightness with the new level as a fraction. A BrightnessObserver is created on
 * each attach and unregistered on detach, so change notifications follow the window lifetime
 * rather than unregisterObservers.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BrightnessObserver;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.SystemCompat;
import com.daldato.launcher2.powerwidget.DumpActivityForBrightness;

import java.util.Locale;

public final class BrightnessStateTracker extends StateTracker {

    private ContentResolver contentResolver;
    private PowerManager powerManager;
    private BrightnessObserver brightnessObserver;
    /**
     * Set by initFromSystem for a fixed list of device models; hasAutoModeSetting returns it when
     * the mode setting does not exist.
     */
    private boolean isBlacklistedModel = false;

    /**
     * These thresholds are static, so the per-manufacturer values assigned in initFromSystem apply
     * to every instance once any instance has been constructed. With a maximum of 255, for
     * example, high is 102, low is 76, mid is 178 and full is 255.
     */
    private static int levelHigh = (int) (0.4f * SystemCompat.MAX_BRIGHTNESS);
    private static int levelLow = (int) (0.3f * SystemCompat.MAX_BRIGHTNESS);
    private static int levelFull = (int) SystemCompat.MAX_BRIGHTNESS;
    private static int levelMid = (int) (0.7f * SystemCompat.MAX_BRIGHTNESS);

    /**
     * Static accessor that gives code outside this class the cached ContentResolver.
     */
    public static ContentResolver getResolver(BrightnessStateTracker tracker) {
        return tracker.contentResolver;
    }

    public BrightnessStateTracker(Context context) {
        this(context, null);
    }

    public BrightnessStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromSystem();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        BubbleRelativeLayout mPowerWidgetTitle = (BubbleRelativeLayout) this
                .findViewById(R.id.widget_title);
        mPowerWidgetTitle.setText(getResources().getText(
                R.string.powerwidget_bright_title));
        refreshState();
    }

    /**
     * Caches the resolver and power manager, then applies device-specific tuning. One
     * manufacturer, matched after lower-casing, gets different high, low and mid thresholds, and
     * listed models set isBlacklistedModel. Later the power manager serves only as a non-null
     * guard before settings are read or written.
     */
    private void initFromSystem() {
        contentResolver = getContext().getContentResolver();
        powerManager = (PowerManager) getContext().getSystemService(
                Context.POWER_SERVICE);

        if (Build.MANUFACTURER != null) {
            String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
            if (manufacturer.equals("meizu")) {
                levelHigh = (int) (0.6f * SystemCompat.MAX_BRIGHTNESS);
                levelLow = (int) (0.1f * SystemCompat.MAX_BRIGHTNESS);
                levelMid = (int) (0.8f * SystemCompat.MAX_BRIGHTNESS);
            }
        }
        if (Build.MODEL != null) {
            if (Build.MODEL.equals("3GW100")
                    || Build.MODEL.equals("HTC Desire")
                    || Build.MODEL.equals("HTC Desire HD")
                    || Build.MODEL.equals("ZTE-U V880")
                    || Build.MODEL.equals("MB525")
                    || Build.MODEL.equals("ZTE-T U880")
                    || Build.MODEL.equals("u8800")
                    || Build.MODEL.equals("MB860")
                    || Build.MODEL.equals("ME525")
                    || Build.MODEL.equals("C8500")
                    || Build.MODEL.equals("U8500")
                    || Build.MODEL.equals("I9000")
                    || Build.MODEL.equals("I9100")) {
                isBlacklistedModel = true;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new observer bound to a Handler on the current thread is built on every attach, so a
        // detach followed by a re-attach does not reuse the old one.
        brightnessObserver = new BrightnessObserver(this, new Handler());
        brightnessObserver.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any failure while unregistering is swallowed, so detaching never throws from here.
        try {
            if (brightnessObserver != null) {
                brightnessObserver.unregister();
            }
        } catch (Exception e) {
        }
    }

    public static BrightnessStateTracker fromXML(Context context) {
        return DeskSettings.isLargeIconSize() ? (BrightnessStateTracker) LayoutInflater
                .from(context).inflate(R.layout.power_widget_bright, null,
                        false) : (BrightnessStateTracker) LayoutInflater
                .from(context).inflate(R.layout.power_widget_bright_small,
                        null, false);
    }

    /**
     * Nothing to release here; the brightness observer is removed in onDetachedFromWindow instead.
     */
    @Override
    public void unregisterObservers() {
        // do nothing
    }

    /**
     * True only when the stored brightness is at or above levelFull. A missing setting, any read
     * error or a null power manager all give false.
     */
    private boolean getBrightness() {
        boolean isBright = false;
        try {
            if (powerManager != null) {
                int brightness = Settings.System.getInt(getContext()
                        .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                if (brightness >= levelFull) {
                    isBright = true;
                } else {
                    isBright = false;
                }
            }
        } catch (Exception e) {
        }
        return isBright;
    }

    /**
     * Same read as getBrightness but against levelMid; for example, 200 against a mid of 178 gives
     * true.
     */
    private boolean getHalfBrightness() {
        boolean isHalf = false;
        try {
            if (powerManager != null) {
                int brightness = Settings.System.getInt(getContext()
                        .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                if (brightness >= levelMid) {
                    isHalf = true;
                } else {
                    isHalf = false;
                }
            }
        } catch (Exception e) {
        }
        return isHalf;
    }

    /**
     * True only when hasAutoModeSetting allows the mode and the mode currently equals
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC. Any error gives false.
     */
    private boolean getBrightnessMode() {
        boolean isBrightnessAuto = false;
        try {
            if (hasAutoModeSetting() && powerManager != null) {
                isBrightnessAuto = Settings.System.getInt(getContext()
                        .getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? false
                        : true;
            }
        } catch (Exception e) {
            isBrightnessAuto = false;
        }
        return isBrightnessAuto;
    }

    /**
     * Whether the brightness mode setting can be used. When the setting is
     * missing, the per-model flag decides.
     */
    private boolean hasAutoModeSetting() {
        // The value read here is discarded; the read only probes whether the setting exists.
        // Errors other than a missing setting count as the setting being available.
        try {
            Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // reach here means the setting exist
            return true;
        } catch (Settings.SettingNotFoundException e) {
            return isBlacklistedModel;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void refreshState() {
        // Checks run in priority order: automatic mode beats the level, then full, then mid. Below
        // mid the quarter icon is shown with the highlight hidden. Any read failure also ends
        // here, because each helper returns false on error.
        if (DeskSettings.isLargeIconSize()) {
            if (getBrightnessMode()) {
                setImageView(R.drawable.ic_appwidget_settings_bright_auto);
                setHiLightBg(false);
            } else if (getBrightness()) {
                setImageView(R.drawable.ic_appwidget_settings_bright_100);
                setHiLightBg(false);
            } else if (getHalfBrightness()) {
                setImageView(R.drawable.ic_appwidget_settings_bright_50);
                setHiLightBg(false);
            } else {
                setImageView(R.drawable.ic_appwidget_settings_bright_25);
                hilightIcon.setVisibility(View.GONE);
            }
        } else {
            if (getBrightnessMode()) {
                setImageView(R.drawable.ic_appwidget_settings_bright_auto_small);
                setHiLightBg(false);
            } else if (getBrightness()) {
                setImageView(R.drawable.ic_appwidget_settings_bright_100_small);
                setHiLightBg(false);
            } else if (getHalfBrightness()) {
                setImageView(R.drawable.ic_appwidget_settings_bright_50_small);
                setHiLightBg(false);
            } else {
                setImageView(R.drawable.ic_appwidget_settings_bright_25_small);
                hilightIcon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setHiLightBg(boolean isHiFOrS) {
        // The highlight is made visible before its drawable is chosen. true selects the
        // intermediate variant and false the normal one, each sized to match the icon-size
        // setting.
        hilightIcon.setVisibility(View.VISIBLE);
        int hightlightRes;
        if (true == isHiFOrS) {
            if (DeskSettings.isLargeIconSize()) {
                hightlightRes = R.drawable.appwidget_button_hilight_intermediate;
            } else {
                hightlightRes = R.drawable.appwidget_button_hilight_intermediate_small;
            }
        } else {
            if (DeskSettings.isLargeIconSize()) {
                hightlightRes = R.drawable.appwidget_button_hilight;
            } else {
                hightlightRes = R.drawable.appwidget_button_hilight_small;
            }
        }
        hilightIcon.setImageResource(hightlightRes);
    }

    @Override
    public void toggleState() {
        // The cycle runs as follows. Automatic goes to manual at levelLow. Manual below levelMid
        // goes to levelMid, and manual below levelFull goes to levelFull. Manual at full goes to
        // automatic. With a maximum of 255, for example, manual 100 becomes 178, 178 becomes 255,
        // and 255 switches to automatic.
        try {
            if (powerManager != null) {
                int brightness;
                int curBrightnessType;
                boolean isHasAutoModeSetting;
                ContentResolver contentResolver = getContext()
                        .getContentResolver();
                brightness = Settings.System.getInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS);
                // Probed before the mode is read so that the mode write below can be skipped where
                // the mode is not usable.
                isHasAutoModeSetting = hasAutoModeSetting();
                try {
                    // the mode setting may be missing, assume manual then
                    curBrightnessType = Settings.System.getInt(contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    curBrightnessType = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                }

                int i;
                if (curBrightnessType == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    curBrightnessType = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                    i = levelLow;
                } else {
                    if (brightness < levelMid) {
                        i = levelMid;
                    } else if (brightness < levelFull) {
                        i = levelFull;
                    } else {
                        // levelHigh is only written when the mode cannot be stored. When it can,
                        // the method returns after switching to automatic and leaves the
                        // brightness value unchanged.
                        i = levelHigh;
                        curBrightnessType = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                    }
                }

                // only write the mode when hasAutoModeSetting() is true
                if (isHasAutoModeSetting) {
                    Settings.System.putInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            curBrightnessType);
                    if (curBrightnessType == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        // set auto mode does not need change brightness
                        return;
                    }
                }

                // the brightness itself is written regardless of hasAutoModeSetting()
                Settings.System.putInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS, i);

                // The new level goes to DumpActivityForBrightness as a fraction of levelFull under
                // the extra "bright"; for example, 178 / 255 gives about 0.70. NEW_TASK allows the
                // start from a non-activity context.
                Intent intent = new Intent(getContext(),
                        DumpActivityForBrightness.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                float newBrightness = (((float) i) / (float) levelFull);
                intent.putExtra("bright", newBrightness);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as a missing brightness setting or a rejected write, is only
            // logged. Whatever was already written before the failure stays written.
            Log.d("StateTracker", "toggleBrightness: " + e);
        }
    }

}
