/*
 * Shows a full-screen splash layout and, the first time its window gains focus, starts a
 * SplashThread that reads this activity's state through the static accessors. The active and
 * paused flags record that the user left; a splash resumed after becoming inactive finishes
 * itself.
 */
package com.daldato.dxhot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.SplashThread;

public class SplashScreenActivity extends Activity {

    /**
     * Cleared in onPause and on back press; SplashThread reads it through isActive.
     */
    private boolean active = true;

    private boolean paused = false;

    private boolean started = false;

    // 供外部线程类读取状态
    public static boolean isActive(SplashScreenActivity activity) {
        return activity.active;
    }

    public static boolean isPaused(SplashScreenActivity activity) {
        return activity.paused;
    }

    public static boolean checkFinishingNow(SplashScreenActivity activity) {
        return activity.isFinishingNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dxhot3_splash_screen);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The started flag ensures focus regained later never starts a second thread.
            if (!started) {
                started = true;
                SplashThread runner = new SplashThread(this);
                runner.start();
            }
        }
    }

    private boolean isFinishingNow() {
        return isFinishing();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once the activity has been paused, returning to it finishes it unless it is already
        // finishing.
        if (!active && !isFinishingNow()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        active = false;
        super.onBackPressed();
    }
}
