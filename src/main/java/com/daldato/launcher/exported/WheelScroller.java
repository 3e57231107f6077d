package com.daldato.launcher.exported;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Turns a wheel by a distance over a time, frame by frame on the main thread, telling the
 * callback each step; at the end the callback may set the wheel straight on an item.
 */
public class WheelScroller {

    private static final int SCROLL = 0;
    private static final int JUSTIFY = 1;
    /** One animation frame, in ms. */
    private static final long FRAME = 16;

    private final Context context;
    private final WheelScrollCallback callback;
    private Scroller scroller;
    private int lastY;
    private boolean scrolling;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = lastY - y;
            lastY = y;
            if (delta != 0) {
                WheelScroller.this.callback.onScroll(delta);
            }
            if (!scroller.isFinished()) {
                sendEmptyMessageDelayed(msg.what, FRAME);
            } else if (msg.what == SCROLL) {
                WheelScroller.this.callback.onJustify();
                sendEmptyMessageDelayed(JUSTIFY, FRAME);
            } else {
                finish();
            }
        }
    };

    public WheelScroller(Context context, WheelScrollCallback callback, Interpolator interpolator) {
        this.context = context;
        this.callback = callback;
        this.scroller = new Scroller(context, interpolator);
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /** Turns by {@code distance} pixels in {@code time} ms (the scroller's default time for 0). */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        handler.removeCallbacksAndMessages(null);
        lastY = 0;
        if (time > 0) {
            scroller.startScroll(0, 0, 0, distance, time);
        } else {
            scroller.startScroll(0, 0, 0, distance);
        }
        if (!scrolling) {
            scrolling = true;
            callback.onStarted();
        }
        handler.sendEmptyMessage(SCROLL);
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    private void finish() {
        if (scrolling) {
            scrolling = false;
            callback.onFinished();
        }
    }
}
