/*
 * Vibrate tile driven by AudioManager. Each attach registers one observer for vibrate-setting and
 * ringer-mode broadcasts, then refreshes the icon. refreshState treats vibrate as on when the
 * ringer is in vibrate mode, or when it is normal with the ringer vibrate setting ON. A click
 * changes the ringer mode or vibrate setting, then flips the icon from whether the highlight was
 * visible, not from the re-read audio state. Detaching removes the observer through
 * unregisterObservers.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.VibrateSettingObserver;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.library.events.EventSource;

public class VibrateStateTracker extends StateTracker {

    private int ringerMode;
    private int vibrateSetting;
    private AudioManager audioManager;

    /**
     * The AudioManager is fetched once per view; later reads and writes of ringer mode and vibrate
     * setting use it.
     */
    public VibrateStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupObservers();
        refreshState();
    }

    /**
     * One observer instance serves both actions, so the single unregister call in
     * unregisterVibrateObserver removes it for both.
     */
    private final VibrateSettingObserver vibrateObserver = new VibrateSettingObserver(this, null);

    private void registerObservers() {
        EventSource.register(vibrateObserver, AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        EventSource.register(vibrateObserver, AudioManager.RINGER_MODE_CHANGED_ACTION);
    }

    private void unregisterVibrateObserver() {
        EventSource.unregister(vibrateObserver);
    }

    public VibrateStateTracker(Context context) {
        this(context, null);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        BubbleRelativeLayout title = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        title.setText(getResources().getText(R.string.powerwidget_vibrate_title));
        refreshState();
    }

    private void setupObservers() {
        registerObservers();
    }

    @Override
    public void unregisterObservers() {
        unregisterVibrateObserver();
    }

    public static VibrateStateTracker fromXML(Context context) {
        // Same size-based layout choice as the other tiles, in one expression; the cast needs the
        // layout root to be this class.
        return (VibrateStateTracker) LayoutInflater.from(context).inflate(
                DeskSettings.isLargeIconSize() ? R.layout.power_widget_vibrate
                        : R.layout.power_widget_vibrate_small, null, false);
    }

    @Override
    public int getStateIcon(boolean on) {
        if (on) {
            return (DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_vibrate_open
                    : R.drawable.ic_appwidget_settings_vibrate_open_small);
        } else {
            return (DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_vibrate_off
                    : R.drawable.ic_appwidget_settings_vibrate_off_small);
        }
    }

    @Override
    public void refreshState() {
        // Normal with ON shows on, and normal with any other setting shows off. Silent shows off
        // and vibrate shows on. Any other ringer value leaves the view unchanged.
        vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        ringerMode = audioManager.getRingerMode();

        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            if (vibrateSetting == AudioManager.VIBRATE_SETTING_ON) {
                setHiLightBg(false);
                setImageView(getStateIcon(true));
            } else {
                hilightIcon.setVisibility(View.GONE);
                setImageView(getStateIcon(false));
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            hilightIcon.setVisibility(View.GONE);
            setImageView(getStateIcon(false));
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            setHiLightBg(false);
            setImageView(getStateIcon(true));
        }
    }

    /**
     * Vibrate goes to silent and silent goes to vibrate. In normal mode, the ringer vibrate
     * setting ON becomes OFF, while ONLY_SILENT and OFF both become ON. Example: normal+OFF
     * becomes normal+ON, which refreshState would then show as on.
     */
    private void toggleVibrateMode() {
        ringerMode = audioManager.getRingerMode();
        vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        // Captured before any audio change; the icon flip below relies on the highlight matching
        // the state last drawn by refreshState.
        int visibility = hilightIcon.getVisibility();
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            if (DebugConfig.DEBUG) {
                Log.v("morgan", "AudioManager.RINGER_MODE_VIBRATE");
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            if (DebugConfig.DEBUG) {
                Log.v("morgan", "AudioManager.RINGER_MODE_SILENT");
            }
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (vibrateSetting == AudioManager.VIBRATE_SETTING_ON) {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
        } else if (vibrateSetting == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
        } else {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
        }

        // Visible highlight, meaning it was on: hide it and show the off icon. Hidden: show the
        // plain highlight and the on icon.
        if (visibility == View.VISIBLE) {
            hilightIcon.setVisibility(View.GONE);
            setImageView(getStateIcon(false));
        } else {
            setHiLightBg(false);
            setImageView(getStateIcon(true));
        }

    }

    @Override
    public void onClick(View v) {
        toggleVibrateMode();
        // The base click then runs toggleState's requested/busy bookkeeping.
        super.onClick(v);
    }
}
