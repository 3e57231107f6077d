package com.daldato.launcher.exported;

import android.media.AudioManager;
import android.view.View;

import com.daldato.launcher.innerwidget.onekeywidget.MuteStateTracker;

/** Shows the mute tile's ringer mode: the ring icon in normal mode, else the highlighted off icon. */
public class RingerStateTask implements Runnable {
    private final MuteStateTracker tracker;

    public RingerStateTask(MuteStateTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (MuteStateTracker.getRingerMode(tracker) == AudioManager.RINGER_MODE_NORMAL) {
            tracker.hilightIcon.setVisibility(View.GONE);
            tracker.setImageView(tracker.getStateIcon(true));
        } else {
            tracker.setHiLightBg(false);
            tracker.setImageView(tracker.getStateIcon(false));
        }
    }
}
