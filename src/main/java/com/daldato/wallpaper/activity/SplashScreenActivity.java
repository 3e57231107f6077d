/*
 * Shows a full-screen splash layout without a title bar and starts SplashTimerThread once, on
 * first window focus, passing it this activity. If the activity is resumed after having been
 * paused or backed out of, it finishes itself.
 */
package com.daldato.wallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.daldato.dxhome.R;

/**
 * Full screen splash page; finishes itself when it comes back after being
 * left.
 */
public class SplashScreenActivity extends Activity {

    /**
     * Cleared by onPause and onBackPressed. A false value seen in onResume means the user is
     * returning.
     */
    boolean active = true;
    boolean pausedOnce = false;

    private boolean started = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dxhot3_splash_screen);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The started flag keeps later focus changes from starting a second timer thread.
        if (hasFocus && !started) {
            started = true;
            SplashTimerThread timerThread = new SplashTimerThread(this);
            timerThread.start();
        }
    }

    /**
     * Package-visible wrapper around isFinishing.
     */
    final boolean isFinishingNow() {
        return isFinishing();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        pausedOnce = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume active is still true, so only a resume after a pause finishes the
        // activity.
        if (!active && !isFinishingNow()) {
            // coming back after having been paused
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the activity inactive before the default back handling runs.
        active = false;
        super.onBackPressed();
    }
}
