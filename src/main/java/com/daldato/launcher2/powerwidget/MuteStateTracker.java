/*
 * Turns a dashboard button into a ringer switch that moves the phone between normal sound and
 * either vibrate or silent. Each click reads the ringer mode and the ringer vibrate setting from
 * AudioManager, writes the next pair, and sets the icon directly, all before the base class runs
 * its own toggle. setImageViewResources redraws from the same AudioManager values. A receiver for
 * RINGER_MODE_CHANGED_ACTION is registered in the constructor and dropped in onStop.
 */
package com.daldato.launcher2.powerwidget;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;

public class MuteStateTracker extends StateTracker {

    private final RingerModeReceiver ringerReceiver = new RingerModeReceiver(this);

    private AudioManager audioManager;
    
    /**
     * Both fields are re-read from AudioManager at the start of each method that uses them, so
     * they hold only the last values read.
     */
    private int ringerMode;
    private int vibrateMode;

    public MuteStateTracker(Context context) {
        this(context, null);
    }

    public MuteStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses mContext, which the base constructor has already set, so this must run after super.
        audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int strId = DisplayUtils.selectStringId(R.string.powerwidget_mute_title,
                R.string.powerwidget_mute_title_rom);
        ((BubbleRelativeLayout) findViewById(R.id.widget_title)).setText(
                getResources().getString(strId));
    }

    private void init() {
        registerRingerReceiver();
    }

    private void registerRingerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        mContext.registerReceiver(ringerReceiver, filter);
    }

    private void unregisterRingerReceiver() {
        try {
            // Exceptions are swallowed so that a repeated onStop, or an unregister after the
            // receiver is already gone, does not crash the widget.
            mContext.unregisterReceiver(ringerReceiver);
        } catch (Exception e) {  }
    }
    
    @Override
    public void onStop() {
        unregisterRingerReceiver();
    }

    public static MuteStateTracker inflate(Context context, ViewGroup parent,
            LayoutInflater layoutInflater) {
        MuteStateTracker widget = (MuteStateTracker) layoutInflater.inflate(
                R.layout.power_widget_mute, parent, false);

        return widget;
    }

    @Override
    public int getImageResId(boolean on) {
        return on ? R.drawable.ic_appwidget_settings_ring_open
                : R.drawable.ic_appwidget_settings_ring_off;
    }

    @Override
    public void setImageViewResources() {
        ringerMode = audioManager.getRingerMode();
        vibrateMode = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        
        // Normal ringing shows the sound-on icon with no highlight; vibrate and silent both show
        // the muted icon with the highlight.
        if ( ringerMode == AudioManager.RINGER_MODE_NORMAL ) {
            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(true));
        } else {
            setHiLightBg(false);
            setImageView(getImageResId(false));
        }
    }
    
    private void toggleRingerMode() {
        ringerMode = audioManager.getRingerMode();
        vibrateMode = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        
        // From normal, the vibrate setting picks the quiet mode. ON or ONLY_SILENT leads to
        // vibrate with vibration on; anything else leads to silent with vibration off. Example:
        // normal with VIBRATE_SETTING_OFF goes to silent, and the next click returns to normal
        // with vibration still off.
        if ( ringerMode == AudioManager.RINGER_MODE_NORMAL ) {
            if (vibrateMode == AudioManager.VIBRATE_SETTING_ON
                    || vibrateMode == AudioManager.VIBRATE_SETTING_ONLY_SILENT ) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON); 
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);    
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
            }
            setHiLightBg(false);
            setImageView(getImageResId(false));       
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            // Leaving vibrate restores normal with vibration on, so a normal-to-vibrate-to-normal
            // round trip keeps ringer vibration on.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(true));
        } else {
            // Silent, or any mode other than normal and vibrate, returns to normal with vibration
            // off.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(true));
        }
    }

    @Override
    public int getWidgetType() {
        return 22;
    }
    
    @Override
    public void onClick(View v) {
        // The ringer is switched before super.onClick, so the base toggle's bookkeeping runs after
        // the audio state has already changed.
        toggleRingerMode();
        StatLogger.logEvent(104, "mute");
        super.onClick(v);
    }
}
