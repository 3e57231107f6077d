package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one video at a time into a TextureView (a file path or an url), looping or not, with sound
 * on or muted; tells its callback how playback goes.
 */
public class VideoPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, TextureView.SurfaceTextureListener {

    /** Told how the video plays. */
    public interface VideoPlayerCallback {
        void onVideoStart(MediaPlayer mp);

        void onVideoStop(MediaPlayer mp);

        void onVideoBufferingUpdate(MediaPlayer mp, int percent);

        void onVideoPrepared(MediaPlayer mp);

        void onVideoCompletion(MediaPlayer mp);

        void onVideoError(MediaPlayer mp);
    }

    private static VideoPlayerManager instance;

    private final Context context;
    private AudioFocusMediaPlayer player;
    private VideoPlayerCallback callback;
    private String url;
    private boolean looping;
    private boolean soundEnabled;
    private boolean prepared;
    private Surface videoSurface;

    private VideoPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager(context);
        }
        return instance;
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    /** Plays url into view: at once when the view's surface exists, else once it is made. */
    public void play(String url, TextureView view, boolean looping, boolean soundEnabled) {
        stop();
        this.url = url;
        this.looping = looping;
        this.soundEnabled = soundEnabled;
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            open(view.getSurfaceTexture());
        }
    }

    private void open(SurfaceTexture texture) {
        if (url == null) {
            return;
        }
        player = new AudioFocusMediaPlayer(context);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            videoSurface = new Surface(texture);
            player.setSurface(videoSurface);
            player.setDataSource(url);
            player.setLooping(looping);
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, 0, 0);
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (callback != null) {
                callback.onVideoStart(player);
            }
        }
    }

    /** Stops the video and lets go of its player. */
    public void stop() {
        if (player == null) {
            return;
        }
        MediaPlayer stopped = player;
        player = null;
        prepared = false;
        try {
            stopped.stop();
        } catch (IllegalStateException e) {
            // never started
        }
        stopped.release();
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (callback != null) {
            callback.onVideoStop(stopped);
        }
    }

    public void release() {
        stop();
        callback = null;
        url = null;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (player != null) {
            float volume = enabled ? 1.0f : 0f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setSoundEnabled(soundEnabled);
        if (callback != null) {
            callback.onVideoPrepared(mp);
        }
        mp.start();
        if (callback != null) {
            callback.onVideoStart(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onVideoCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onVideoError(mp);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onVideoBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player == null) {
            open(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
