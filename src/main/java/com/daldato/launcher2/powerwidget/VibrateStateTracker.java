/*
 * Turns a dashboard button into a vibrate switch driven by AudioManager's ringer mode and ringer
 * vibrate setting. In vibrate or silent mode a click swaps between those two modes; in normal mode
 * it flips only the ringer vibrate setting. The click flips the icon from the highlight's current
 * visibility, whereas setImageViewResources rebuilds the icon from the audio values. A receiver
 * for both vibrate-setting and ringer-mode changes is registered in the constructor and removed in
 * onStop.
 */
package com.daldato.launcher2.powerwidget;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.BubbleRelativeLayout;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.stat.StatLogger;

public class VibrateStateTracker extends StateTracker {

    private final VibrateSettingReceiver vibrateReceiver = new VibrateSettingReceiver(this);

    private AudioManager audioManager;

    /**
     * Copies of the last AudioManager reads; each method re-reads them before use.
     */
    private int vibrateMode;
    private int ringerMode;

    public VibrateStateTracker(Context context) {
        this(context, null);
    }

    public VibrateStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext is set by the StateTracker constructor, so this line relies on super running
        // first.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int strId = DisplayUtils.selectStringId(R.string.powerwidget_vibrate_title,
                R.string.powerwidget_vibrate_title_rom);
        ((BubbleRelativeLayout) findViewById(R.id.widget_title)).setText(getResources().getString(
                strId));
    }

    private void init() {
        registerVibrateReceiver();
    }

    private void registerVibrateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Vibrating settings changed
        filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        // Ringer mode changed
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Ringer-mode changes matter here too, because entering or leaving vibrate or silent
        // changes what this button shows even when the vibrate setting is untouched.
        mContext.registerReceiver(vibrateReceiver, filter);
    }

    private void unregisterVibrateReceiver() {
        try {
            // Swallows the exception from a second unregister, so onStop can run more than once.
            mContext.unregisterReceiver(vibrateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        unregisterVibrateReceiver();
    }

    public static VibrateStateTracker inflate(Context context, ViewGroup parent,
            LayoutInflater layoutInflater) {
        VibrateStateTracker widget = (VibrateStateTracker) layoutInflater.inflate(
                R.layout.power_widget_vibrate, parent, false);

        return widget;
    }

    @Override
    public int getImageResId(boolean on) {
        return on ? R.drawable.ic_appwidget_settings_vibrate_open
                : R.drawable.ic_appwidget_settings_vibrate_off;
    }

    @Override
    public void setImageViewResources() {
        vibrateMode = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        ringerMode = audioManager.getRingerMode();
        // The button shows as on when the ringer is in vibrate mode, or in normal mode with the
        // vibrate setting ON. Normal with ONLY_SILENT or OFF, and silent, show as off.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
                setHiLightBg(false);
                setImageView(getImageResId(true));
            } else {
                highlightView.setVisibility(View.GONE);
                setImageView(getImageResId(false));
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(false));
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            setHiLightBg(false);
            setImageView(getImageResId(true));
        }
    }

    private void toggleVibrateMode() {
        ringerMode = audioManager.getRingerMode();
        vibrateMode = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        // Visibility is read before any change, because the icon below is flipped from it and not
        // from the new audio state.
        int visibility = highlightView.getVisibility();
        // Vibrate goes to silent and silent goes to vibrate; the ringer vibrate setting is left
        // alone in these two cases.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            Log.v("VibrateTracker", "AudioManager.RINGER_MODE_VIBRATE");
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            Log.v("VibrateTracker", "AudioManager.RINGER_MODE_SILENT");
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            // In normal mode only the vibrate setting changes: ON becomes OFF, and ONLY_SILENT or
            // anything else becomes ON. Example: normal with ONLY_SILENT shows as off, and a click
            // sets ON, which setImageViewResources also shows as on.
            if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
            } else if (vibrateMode == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
            } else {
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
            }
        }

        // A visible highlight flips to the off icon, a hidden one to the on icon. This matches
        // setImageViewResources only while the highlight reflected the audio state before the
        // click.
        if (visibility == View.VISIBLE) {
            highlightView.setVisibility(View.GONE);
            setImageView(getImageResId(false));
        } else {
            setHiLightBg(false);
            setImageView(getImageResId(true));
        }
    }

    @Override
    public int getWidgetType() {
        return 21;
    }

    @Override
    public void onClick(View v) {
        // Switches the audio state before super.onClick, whose base toggle then updates only
        // StateTracker's internal flags.
        toggleVibrateMode();
        StatLogger.logEvent(104, "vibrate");
        super.onClick(v);
    }
}
