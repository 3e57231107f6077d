package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;
import com.daldato.launcher.eastereggs.activity.EggsSplashActivity;

/** The splash was shown: marks it seen, opens the capture screen and closes the splash. */
public class SplashRunnable implements Runnable {

    private final EggsSplashActivity activity;

    public SplashRunnable(EggsSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = EggsSplashActivity.getAppContext(activity);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(EggsSplashActivity.getFlagKey(activity), EggsSplashActivity.getFlagValue(activity)).commit();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, EggsCaptureActivity.class));
        activity.startActivity(intent);
        activity.finish();
    }
}
