/*
 * A MediaPlayer that holds audio focus while playing and reduces volume to an audible-or-muted
 * switch. start requests focus on the music stream before playing; stop, pause and release give
 * focus up first. Focus changes arrive through AudioFocusListener, which calls setFocusVolume. The
 * audible flag, set only by setVolume, is shared between the two paths, so regaining focus
 * restores what the caller last asked for.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioFocusMediaPlayer extends MediaPlayer {
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * True only after the last setVolume call asked for full volume on both channels; it starts
     * false, so a focus gain before any setVolume call mutes the player.
     */
    private boolean audible = false;
    private AudioManager audioManager;

    public AudioFocusMediaPlayer(Context context) {
        this.focusListener = new AudioFocusListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            // Any value other than exactly 1.0 per channel counts as muted; for example,
            // setVolume(0.5f, 0.5f) gives 50 != 100 and plays at 0.
            if (leftVolume * 100 == 100 && rightVolume * 100 == 100) {
                audible = true;
            } else {
                audible = false;
            }

            if (audible)
                super.setVolume(1.0f, 1.0f);
            else
                super.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * enable=false mutes without touching audible, so a later enable=true brings back the caller's
     * last choice.
     */
    final void setFocusVolume(boolean enable) {
        try {
            if (enable) {
                float volume = audible ? 1.0f : 0f;
                super.setVolume(volume, volume);
            } else {
                super.setVolume(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // The return value of requestAudioFocus is ignored; playback starts either way.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        super.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        audioManager.abandonAudioFocus(focusListener);
        super.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        audioManager.abandonAudioFocus(focusListener);
        super.pause();
    }

    @Override
    public void release() {
        audioManager.abandonAudioFocus(focusListener);
        super.release();
    }

}
