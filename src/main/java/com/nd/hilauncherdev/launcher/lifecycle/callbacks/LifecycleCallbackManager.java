package com.nd.hilauncherdev.launcher.lifecycle.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps track of the application's activities: how many are started, and which one is in front.
 */
public final class LifecycleCallbackManager implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleCallbackManager INSTANCE = new LifecycleCallbackManager();

    private int startedCount;
    private Activity resumedActivity;

    private LifecycleCallbackManager() {
    }

    public static LifecycleCallbackManager getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isInForeground() {
        return startedCount > 0;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
