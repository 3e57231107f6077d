package com.daldato.launcher.exported;

import android.app.Activity;
import android.os.Bundle;

/** Told of the lifecycle steps of a commonui BaseActivity it was added to. */
public interface LifecycleCallback {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
