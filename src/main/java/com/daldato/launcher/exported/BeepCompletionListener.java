package com.daldato.launcher.exported;

import android.app.Activity;
import android.media.MediaPlayer;

/** Rewinds the scanner's beep after each play so that it can sound again. */
public class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    public BeepCompletionListener(Activity activity) {
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
