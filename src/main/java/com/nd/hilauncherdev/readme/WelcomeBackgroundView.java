/*
 * Full-screen background that slowly zooms out. Each draw scales the background drawable about the
 * screen centre from 1.2 toward 1.0 over 8 seconds and requests another frame. Once the scale
 * reaches 1 it draws unscaled. The clock starts at the first draw.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

public class WelcomeBackgroundView extends View {

    private Drawable background;
    private Matrix matrix = new Matrix();
    private float scale = 0;
    private long startTime = 0;
    private int centerX;
    private int centerY;
    private boolean paused = false;

    public WelcomeBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = getContext().getResources().getDrawable(R.drawable.readme_activity_bg);
        // The zoom pivot is the centre of the screen, taken from the display size rather than from
        // this view's own size.
        centerX = DisplayUtils.getScreenWidth(this.getContext()) / 2;
        centerY = DisplayUtils.getScreenHeight(this.getContext()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        if (scale != 1) {
            // 8秒内从1.2倍缩小到原始大小
            scale = 1.2f - (System.currentTimeMillis() - startTime) / 8000f * 0.20000005f;
            if (scale < 1f) {
                scale = 1f;
            }

            matrix.reset();
            matrix.postScale(scale, scale, centerX, centerY);
            // save and restore keep the scale from affecting any later drawing on this canvas.
            canvas.save();
            canvas.concat(matrix);
            background.setBounds(0, 0, DisplayUtils.getScreenWidth(this.getContext()), DisplayUtils.getScreenHeight(this.getContext()));
            background.draw(canvas);
            canvas.restore();

            // postInvalidate schedules the next frame. Once scale is 1, the else branch draws
            // without asking for more frames.
            if (!paused) {
                postInvalidate();
            }
        } else {
            background.setBounds(0, 0, DisplayUtils.getScreenWidth(this.getContext()), DisplayUtils.getScreenHeight(this.getContext()));
            background.draw(canvas);
        }
    }

}
