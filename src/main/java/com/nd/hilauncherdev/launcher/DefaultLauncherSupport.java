package com.nd.hilauncherdev.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.support.LauncherSupport;

/**
 * Starts components from the application context, each in its own task.
 */
class DefaultLauncherSupport implements LauncherSupport {

    private final Context context;

    DefaultLauncherSupport(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean startActivity(Intent intent, LauncherSupportListener listener) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        if (listener != null) {
            listener.onStarted(intent);
        }
        return true;
    }
}
