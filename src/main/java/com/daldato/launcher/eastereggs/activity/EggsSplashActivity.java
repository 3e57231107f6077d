/*
 * Splash screen shown ahead of EggsCaptureActivity. When the preference under flagKey already
 * equals flagValue, it opens the capture screen at once and finishes; otherwise it posts
 * openCaptureRunnable with a two-second delay. SplashRunnable reads the context and flag through
 * the static accessors. The pending post is removed in onDestroy and on HOME, so it cannot fire
 * after the user leaves.
 */
package com.daldato.launcher.eastereggs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.daldato.dxhome.R;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.launcher.exported.SplashRunnable;

@SuppressLint("NewApi")
public class EggsSplashActivity extends Activity {
    private Context appContext;
    private Handler handler = new Handler();
    private String flagKey = "egg_has_come";
    private String flagValue = "hasCome"; // 启动页是否第一次出现

    Runnable openCaptureRunnable = new SplashRunnable(this);

    // Accessors used by the helper classes in the exported package
    public static Context getAppContext(EggsSplashActivity activity) {
        return activity.appContext;
    }

    public static String getFlagKey(EggsSplashActivity activity) {
        return activity.flagKey;
    }

    public static String getFlagValue(EggsSplashActivity activity) {
        return activity.flagValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egg_splash_activity);

        appContext = getApplicationContext();
        // The stored string must equal flagValue exactly; any other stored value shows the splash.
        if (DeviceUtils.getPrefString(appContext, flagKey).equals(flagValue)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(appContext,
                    EggsCaptureActivity.class));
            startActivity(intent);
            finish();
        } else {
            handler.postDelayed(openCaptureRunnable, 2000L);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openCaptureRunnable);
        super.onDestroy();
    }

    // Disable some key code
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK keeps the user on the splash until the delayed post runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        else if (keyCode == KeyEvent.KEYCODE_HOME) {
            handler.removeCallbacks(openCaptureRunnable);
        }
        return super.onKeyDown(keyCode, event);
    }

}
