package com.nd.hilauncherdev.widget.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.engine.WallpaperSwapper;

/**
 * The one-tap wallpaper widget (1x1, layout widget_wallpaper_1x1): a tap sets the next of the
 * local wallpapers; its circle turns until the new wallpaper is set.
 */
public class WallpaperWidget1x1 extends FrameLayout implements View.OnClickListener {

    private ImageView circle;

    /** Told by the swapper when the wallpaper changed (message 1, arg1 the text to show). */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (circle != null) {
                circle.clearAnimation();
            }
            if (msg.what == 1 && msg.arg1 != 0) {
                Toast.makeText(getContext(), msg.arg1, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public WallpaperWidget1x1(Context context) {
        super(context);
    }

    public WallpaperWidget1x1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        circle = (ImageView) findViewById(R.id.widget_wallpaper_1x1_circle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (circle != null) {
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(800);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            circle.startAnimation(turn);
        }
        WallpaperSwapper.getInstance().swapLocal(getContext(), handler, 0);
        StatisticsReporter.submitEvent(getContext(), 14070002);
    }

    /** The bottom of the widget's picture in its own coordinates, where its title would go. */
    public float getIconBottom() {
        return circle == null ? 0 : circle.getBottom();
    }
}
