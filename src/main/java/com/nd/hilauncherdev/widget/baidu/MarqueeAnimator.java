package com.nd.hilauncherdev.widget.baidu;

import android.content.Context;

/**
 * Starts and stops a marquee's scrolling. The marquee scrolls from its drawing, so starting it
 * redraws it (after a delay) and stopping pauses it.
 */
public class MarqueeAnimator {

    private final Context context;
    private final MarqueeView marqueeView;

    /** @param listener told of a tapped entry of the marquee (its label, target and data); may be null */
    public MarqueeAnimator(Context context, MarqueeView marqueeView, MarqueeView.ActionListener listener) {
        this.context = context;
        this.marqueeView = marqueeView;
        if (listener != null) {
            marqueeView.setActionListener(listener);
        }
    }

    /** Starts scrolling after delayMillis. */
    public void start(long delayMillis) {
        marqueeView.paused = false;
        marqueeView.postInvalidateDelayed(delayMillis);
    }

    public void stop() {
        marqueeView.pause();
    }
}
