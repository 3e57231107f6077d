/*
 * Ringer tile that toggles between sounding and muted through AudioManager. A click changes the
 * mode and sets the icon immediately: normal becomes vibrate or silent, and vibrate or silent
 * become normal. Each attach to a window registers a listener for ringer-mode-changed broadcasts
 * and refreshes. refreshState caches the current ringer mode and vibrate setting, then posts a
 * RingerStateTask that can read the mode through the static getRingerMode. Detaching removes the
 * listener through unregisterObservers.
 */
package com.daldato.launcher.innerwidget.onekeywidget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.RingerStateTask;
import com.daldato.launcher.exported.RingerModeListener;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.library.events.EventSource;

public class MuteStateTracker extends StateTracker {

    /**
     * Cached by refreshState and toggleRingerMode; the posted RingerStateTask reads it through
     * getRingerMode.
     */
    private int ringerMode;
    private AudioManager audioManager;
    private int vibrateSetting;

    /**
     * Registered on attach and removed on detach.
     */
    private final RingerModeListener ringerObserver = new RingerModeListener(this, null);

    public static int getRingerMode(MuteStateTracker tracker) {
        return tracker.ringerMode;
    }

    public MuteStateTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fetched once per view; every read and write of ringer state goes through this manager.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering and refreshing on each attach resyncs the icon with any ringer change made
        // while the tile was detached.
        setupObservers();
        refreshState();
    }

    private void registerRingerObserver() {
        EventSource.register(ringerObserver, AudioManager.RINGER_MODE_CHANGED_ACTION);
    }

    private void unregisterRingerObserver() {
        EventSource.unregister(ringerObserver);
    }

    public MuteStateTracker(Context context) {
        this(context, null);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        BubbleRelativeLayout title = (BubbleRelativeLayout) findViewById(R.id.widget_title);
        title.setText(getResources().getText(R.string.powerwidget_mute_title));
        refreshState();
    }

    private void setupObservers() {
        registerRingerObserver();
    }

    /**
     * Does not call super; the base version is empty.
     */
    @Override
    public void unregisterObservers() {
        unregisterRingerObserver();
    }

    public static MuteStateTracker fromXML(Context context) {
        if (DeskSettings.isLargeIconSize()) {
            return (MuteStateTracker) LayoutInflater.from(context).inflate(
                    R.layout.power_widget_mute, null, false);
        } else {
            return (MuteStateTracker) LayoutInflater.from(context).inflate(
                    R.layout.power_widget_mute_small, null, false);
        }
    }

    @Override
    public int getStateIcon(boolean on) {
        if (on) {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_ring_open
                    : R.drawable.ic_appwidget_settings_ring_open_small;

        } else {
            return DeskSettings.isLargeIconSize() ? R.drawable.ic_appwidget_settings_ring_off
                    : R.drawable.ic_appwidget_settings_ring_off_small;
        }

    }

    @Override
    public void refreshState() {
        // Only the values are read here; the icon update is posted through TaskExecutor as a task
        // holding this tracker.
        ringerMode = audioManager.getRingerMode();
        vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        TaskExecutor.post(new RingerStateTask(this));
    }

    /**
     * Normal with vibrate ON or ONLY_SILENT goes to vibrate with vibrate ON, and normal with
     * vibrate OFF goes to silent with vibrate OFF. Vibrate goes back to normal with vibrate ON,
     * and any other mode goes to normal with vibrate OFF. So normal+OFF goes to silent and back to
     * normal+OFF, while normal+ONLY_SILENT returns as normal+ON.
     */
    private void toggleRingerMode() {
        ringerMode = audioManager.getRingerMode();
        vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            if (vibrateSetting == AudioManager.VIBRATE_SETTING_ON
                    || vibrateSetting == AudioManager.VIBRATE_SETTING_ONLY_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
            }
            // The icon is set right away instead of waiting for the broadcast: muted shows the
            // plain highlight with the off icon.
            setHiLightBg(false);
            setImageView(getStateIcon(false));
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
            hilightIcon.setVisibility(View.GONE);
            setImageView(getStateIcon(true));

        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            hilightIcon.setVisibility(View.GONE);
            setImageView(getStateIcon(true));
        }
    }

    @Override
    public void onClick(View v) {
        toggleRingerMode();
        // The base click then runs toggleState's requested/busy bookkeeping.
        super.onClick(v);
    }
}
