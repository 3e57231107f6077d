package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;

/** Runs its callback once a drag has stayed over a view for the given time; cancel stops it. */
public class HoverTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void start(long delayMillis) {
        if (callback != null) {
            handler.postDelayed(callback, delayMillis);
        }
    }

    public void cancel() {
        if (callback != null) {
            handler.removeCallbacks(callback);
        }
    }
}
