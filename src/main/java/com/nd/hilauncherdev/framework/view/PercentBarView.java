package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** A bar drawn from two drawables: the background across, the foreground across progress/max of it. */
public class PercentBarView extends View {
    private int max = 100;
    private int progress;
    private Drawable foreground;
    private Drawable background;

    public PercentBarView(Context context) {
        super(context);
    }

    public PercentBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setForegroundDrawable(int resId) {
        foreground = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBackgroundDrawable(int resId) {
        background = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        if (foreground != null && max > 0) {
            int filled = (int) ((long) w * Math.max(0, Math.min(progress, max)) / max);
            foreground.setBounds(0, 0, filled, h);
            foreground.draw(canvas);
        }
    }
}
