/*
 * Turns two broadcasts, a show action and a clean action for a target component, into tasks.
 * onReceive checks the action, requires a ComponentName in the extra_component extra and reads an
 * int type extra to pick one task class per case. It hands that task to TaskExecutor.execute
 * together with this receiver, the IconNotifyManager singleton and the component. Intents with any
 * other action, or without a ComponentName extra, are ignored.
 */
package com.daldato.launcher.iconnotify;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.daldato.launcher.exported.IconNotifyManager;
import com.daldato.launcher.exported.ShowRightTopTask;
import com.daldato.launcher.exported.ShowOverlayTask;
import com.daldato.launcher.exported.CleanTypeTwoTask;
import com.daldato.launcher.exported.CleanTypeOneTask;
import com.daldato.launcher.exported.CleanDefaultTask;
import com.daldato.launcher.exported.TaskExecutor;

public class IconNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if ("com.daldato.launcher.ACTION_SHOW_RIGHTTOP".equals(action)
                || "com.daldato.launcher.ACTION_CLEAN_RIGHTTOP".equals(action)) {
            Parcelable pa = intent.getParcelableExtra("extra_component");

            // Intents whose extra is missing or is not a ComponentName are dropped silently for
            // both actions.
            if (pa != null && (pa instanceof ComponentName)) {
                IconNotifyManager manager = IconNotifyManager.getInstance();
                ComponentName activity = (ComponentName) pa;
                if ("com.daldato.launcher.ACTION_SHOW_RIGHTTOP".equals(action)) {
                    // Show requests must carry the type extra explicitly; without it nothing runs,
                    // unlike the clean path, which falls back on the default -1.
                    if (intent.hasExtra("extra_righttop_type")) {
                        int type = intent.getIntExtra("extra_righttop_type",
                                -1);

                        // Type 2 needs no further data. Type 1 also needs a positive overlay
                        // extra: overlay 3 creates a ShowOverlayTask with 3, while 0, a negative
                        // value or a missing extra does nothing. Any other type is ignored.
                        if (type == 2) {
                            TaskExecutor.execute(new ShowRightTopTask(this, manager, activity));
                        } else if (type == 1
                                && intent.hasExtra("extra_overlay_extras")) {
                            int overlay = intent.getIntExtra("extra_overlay_extras", 0);
                            if (overlay > 0) {
                                TaskExecutor.execute(new ShowOverlayTask(this, manager, activity, overlay));
                            }
                        }
                    }

                } else {
                    // A missing type reads as -1, so any value other than 1 or 2 falls through to
                    // CleanDefaultTask.
                    int type = intent.getIntExtra("extra_righttop_type", -1);

                    if (type == 2) {
                        TaskExecutor.execute(new CleanTypeTwoTask(this, manager, activity));
                    } else if (type == 1) {
                        TaskExecutor.execute(new CleanTypeOneTask(this, manager, activity));
                    } else {
                        TaskExecutor.execute(new CleanDefaultTask(this, manager, activity));
                    }
                }
            }
        }
    }

}
