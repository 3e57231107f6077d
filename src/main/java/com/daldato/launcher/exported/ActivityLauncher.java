package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Starts the launcher's screens; a screen that can't be found is logged, not thrown. */
public class ActivityLauncher {

    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityLauncher", "no activity for " + intent, e);
        }
    }

    /** Starts the activity for a result of the request code when the context is an activity. */
    public static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                Log.w("ActivityLauncher", "no activity for " + intent, e);
            }
        } else {
            start(context, intent);
        }
    }
}
