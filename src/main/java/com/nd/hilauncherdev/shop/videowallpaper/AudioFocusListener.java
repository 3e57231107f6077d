/*
 * Maps audio-focus changes onto the owning AudioFocusMediaPlayer: gaining focus restores the
 * caller's chosen volume, and permanent or transient loss mutes it.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioFocusMediaPlayer player;



    AudioFocusListener(AudioFocusMediaPlayer player) {


        this.player = player;

    }


    @Override
    public void onAudioFocusChange(int focusChange) {

        // Other changes, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, match none of these branches
        // and leave the volume as it is.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            player.setFocusVolume(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            player.setFocusVolume(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            player.setFocusVolume(false);
        }

    }
}
