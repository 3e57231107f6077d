package com.nd.hilauncherdev.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows the change of wallpaper: a white flash over the home screen that fades out, then closes.
 */
public class ShowWallpaperChangeEffectActivity extends Activity implements Animation.AnimationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View flash = new View(this);
        flash.setBackgroundColor(Color.WHITE);
        setContentView(flash);
        AlphaAnimation fade = new AlphaAnimation(0.8f, 0f);
        fade.setDuration(500);
        fade.setFillAfter(true);
        fade.setAnimationListener(this);
        flash.startAnimation(fade);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
