/*
 * Resolves each item selected in the picker against the model's full app list and reports the
 * outcome through the picker's handler. For each item it loads the item's info, finds the app with
 * the same package and class name, and sends message 3 carrying that app. After all items match,
 * it sets RESULT_OK and sends message 1. An unmatched item or any exception sends message 2
 * instead, and every path ends by finishing the picker.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;
import java.util.List;

class ShortcutQueryTask implements Runnable {
    final PickerProgressClickListener task;

    ShortcutQueryTask(PickerProgressClickListener l) {
        task = l;
    }

    @Override
    public void run() {
        List<PickerItem> callbacks = task.picker.adapter.getSelectedItems();
        ArrayList<AppInfo> apps = ((LauncherApplication) task.picker.getApplicationContext()).model
                .getAllApps();

        try {
            for (PickerItem cb : callbacks) {
                cb.loadInfo(task.picker.getPackageManager());
                AppInfo selectedApp = null;

                // A match needs both package and class name to be equal, and the first matching
                // app wins.
                for (AppInfo app : apps) {
                    if (cb != null && cb.packageName != null &&
                            cb.packageName.equals(app.componentName.getPackageName())) {
                        if (cb.className != null &&
                                cb.className.equals(app.componentName.getClassName())) {
                            selectedApp = app;
                            break;
                        }
                    }
                }

                // An unmatched item reports an error and finishes the activity
                if (selectedApp == null) {
                    task.picker.handler.sendMessage(task.picker.handler.obtainMessage(2));
                    task.picker.finish();
                    return;
                }
                Message msg = task.picker.handler.obtainMessage(3);
                msg.obj = selectedApp;
                task.picker.handler.sendMessage(msg);
            }
            // The result is set only after every item matched, and before finish so that it is
            // delivered with the activity's end.
            task.picker.setResult(Activity.RESULT_OK, new Intent());
            Message msg = task.picker.handler.obtainMessage(1);
            task.picker.handler.sendMessage(msg);
        } catch (Exception e) {
            // Messages already sent for earlier items stay sent; the error message follows them.
            Message msg = task.picker.handler.obtainMessage(2);
            task.picker.handler.sendMessage(msg);
        }
        task.picker.finish();
    }
}
