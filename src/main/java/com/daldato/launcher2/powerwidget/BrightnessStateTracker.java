/*
 * Cycles screen brightness through automatic mode and three manual levels as a power-widget tile,
 * and picks an icon for the current setting. The levels are values on the system's 0–255
 * brightness scale, kept in static fields. init registers a BrightnessObserver and, for one
 * manufacturer, rewrites those levels. toggle reads the brightness and mode settings, computes the
 * next step and writes it back, then starts DumpActivityForBrightness with the new level as a 0–1
 * fraction. setImageViewResources reads the same settings again to choose one of four icons.
 */
package com.daldato.launcher2.powerwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;

public final class BrightnessStateTracker extends StateTracker {

    ContentResolver mContentResolver;

    /**
     * These levels are static, so the rewrite in init changes them for every instance in the
     * process, not only the one being built.
     */
    private static int midLevel = 102;
    private static int dimLevel = 76;
    private static int maxLevel = 255;
    private static int highLevel = 178;

    /**
     * When true, hasAutoBrightnessSupport counts support as present without reading the framework
     * resource, because || short-circuits.
     */
    private boolean autoBrightnessOverride = false;
    private PowerManager powerManager;
    private BrightnessObserver mObserver;
    private boolean isMeizu = false;

    public BrightnessStateTracker(Context context) {
        this(context, null);
    }

    public BrightnessStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int resId = DisplayUtils.pickResId(
                R.string.powerwidget_bright_title, R.string.powerwidget_bright_title_rom);
        final BubbleRelativeLayout title = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        final CharSequence text = getResources().getText(resId);
        title.setText(text);
    }
    private void init() {
        mContentResolver = mContext.getContentResolver();
        powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // new Handler() binds to the constructing thread's Looper; it throws if that thread has
        // none, and the observer callbacks run on that thread.
        mObserver = new BrightnessObserver(this, new Handler());
        mObserver.registerObservers();        
        // For this manufacturer the manual steps become dim 25, mid 153 and high 204, while max
        // stays at 255.
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().equals("meizu")) {
            isMeizu = true;
            highLevel = 204;
            midLevel = 153;
            dimLevel = 25;
        }
        // These models are always treated as supporting automatic brightness.
        if (Build.MODEL != null && (Build.MODEL.equals("3GW100") || Build.MODEL.equals("HTC Desire") ||
                Build.MODEL.equals("HTC Desire HD") || Build.MODEL.equals("ZTE-U V880") ||
                Build.MODEL.equals("MB525") || Build.MODEL.equals("ZTE-T U880") ||
                Build.MODEL.equals("u8800") || Build.MODEL.equals("MB860") ||
                Build.MODEL.equals("ME525") || Build.MODEL.equals("C8500") ||
                Build.MODEL.equals("U8500") ||
                Build.MODEL.equals("I9000") || Build.MODEL.equals("I9100")))
        {
            autoBrightnessOverride = true;
        }
    }

    @Override
    public void onStop() {    
    	try {
    		// Failures while unregistering are swallowed, so onStop never throws.
    		if(mObserver != null)
    		   	mObserver.unregisterObserver();
    	} catch (Exception e) {
    		
    	}	
    }

    public static BrightnessStateTracker inflate(Context context, ViewGroup root,
            LayoutInflater inflater) {
        return (BrightnessStateTracker) inflater
                .inflate(R.layout.power_widget_bright, root, false);
    }

    private boolean isAtMaxBrightness() {
        boolean isMax = false;
        try {
            // The setting is read fresh on each call; a null powerManager or a missing setting
            // (SettingNotFoundException, caught) gives false.
            if (powerManager != null && Settings.System.getInt(
                    mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) >= maxLevel) {
                isMax = true;
            }
        } catch (Exception e) {
        }
        return isMax;
    }

    private boolean isAboveHighBrightness() {
        boolean isHigh = false;
        try {
            // 255 also passes this test, which is why setImageViewResources checks
            // isAtMaxBrightness first.
            if (powerManager != null && Settings.System.getInt(
                    mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) >= highLevel) {
                isHigh = true;
            }
        } catch (Exception e) {
        }
        return isHigh;
    }

    private boolean isAutoBrightness() {
        boolean isAuto = false;
        try {
            if (hasAutoBrightnessSupport() && powerManager != null) {
                isAuto = Settings.System.getInt(
                        mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            }
        } catch (Exception e) {
        }
        return isAuto;
    }

    private boolean hasAutoBrightnessSupport() {
        // Tracing the code: if the brightness mode setting exists the result is true whatever
        // `available` holds, and any other exception also gives true. So the result is false only
        // when the mode setting is missing and neither the override nor the resource flag is set.
        final boolean defaultAuto = true;
        boolean available;
        try {
            final Resources resources = mContext.getResources();
            // framework flag for automatic brightness support
            final int resId = 17629189;
            // A Resources.NotFoundException from getBoolean is caught by the outer catch, which
            // makes the method return true.
            available = autoBrightnessOverride || resources.getBoolean(resId);
            try {
                Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
                return defaultAuto;
            } catch (SettingNotFoundException e) {
            }
        } catch (Exception e) {
            return defaultAuto;
        }

        return available;
    }

    @Override
    public void setImageViewResources() {
        // The order of checks decides the icon. With default levels and manual mode, 200 gives the
        // 50 icon with the highlight shown, and 100 gives the 25 icon with the highlight hidden.
        if (isAutoBrightness()) {
            setImageView(R.drawable.ic_appwidget_settings_bright_auto);
            highlightView.setVisibility(View.VISIBLE);
        } else if (isAtMaxBrightness()) {
            setImageView(R.drawable.ic_appwidget_settings_bright_100);
            highlightView.setVisibility(View.VISIBLE);
        } else if (isAboveHighBrightness()) {            
            setImageView(R.drawable.ic_appwidget_settings_bright_50);
            highlightView.setVisibility(View.VISIBLE);
        } else {            
            setImageView(R.drawable.ic_appwidget_settings_bright_25);
            highlightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggle() {
        try {
            int brightness;
            // Manual mode is assumed whenever the mode setting cannot be read.
            int auto = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

            if (powerManager != null) {
                ContentResolver resolver = mContext.getContentResolver();
                // If the brightness setting is missing, SettingNotFoundException goes to the outer
                // catch and nothing is written.
                brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                boolean autoSupport = hasAutoBrightnessSupport();
                try{
                    auto = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                }catch(SettingNotFoundException e){
                   auto = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL; 
                }

                // Rotate AUTO -> DIM -> HIGH -> MAX -> AUTO
                if (auto == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    // With default levels, automatic goes to manual 76, then 76 goes to 178, 178
                    // to 255, and 255 back to automatic. An in-between manual value such as 150
                    // jumps up to 178.
                    brightness = dimLevel;
                    auto = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                } else if (brightness < highLevel) {
                    brightness = highLevel;
                } else if (brightness < maxLevel) {
                    brightness = maxLevel;
                } else {
                    // When the mode setting is missing, support is false, so the mode is never
                    // written; the cycle then runs 102, 178, 255, 102 and dimLevel is never
                    // reached.
                    brightness = midLevel;
                    auto = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                }

                if (autoSupport) {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, auto);
                    if (auto == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        // When switching to automatic, the manual brightness write and the
                        // activity start are both skipped.
                        return;
                    }
                }

                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity; without it
                // the start throws and lands in the catch below.
                Intent intent = new Intent(mContext, DumpActivityForBrightness.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The level is sent as a fraction of maxLevel; for example, 178 / 255 ≈ 0.698.
                intent.putExtra("bright", (float)brightness / maxLevel);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any settings written before the failure stay written; only the remaining steps are
            // skipped.
            Log.d("StateTracker", "toggleBrightness: " + e);
        }
    }

    @Override
    public int getWidgetType() {
        return 16;
    }

	@Override
	public void onClick(View v) {
		StatLogger.logEvent(104, "brightness");
		super.onClick(v);
	}
}
