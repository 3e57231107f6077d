/*
 * Dispatches messages posted to the activity picker's handler. Codes 1 and 2 cancel the picker's
 * progress dialog and show a short toast, each from its own string resource. Code 3 adds the
 * AppInfo carried in msg.obj to the launcher. Any other code is ignored.
 */
package com.daldato.launcher2;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.workspace.AppInfo;

class ActivityPickerHandler extends Handler {
    final DXActivityPicker picker;

    ActivityPickerHandler(DXActivityPicker picker) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so every
        // message here is handled on that thread.
        super();
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // dismiss the progress dialog
                picker.progressDialog.cancel();
                ToastUtil.showToastResource(Launcher.instance, 2131427434,
                        Toast.LENGTH_SHORT);
                break;
            case 2:
                picker.progressDialog.cancel();
                ToastUtil.showToastResource(Launcher.instance, 2131427435, Toast.LENGTH_SHORT);
                break;
            case 3:
                AppInfo shortcutInfo = (AppInfo)msg.obj;
                // The picker's directAdd flag chooses between adding the item straight to the
                // launcher and placing it through addShortcutInfoToPanel.
                if (picker.directAdd) {
                    Launcher.instance.addShortcutInfo(shortcutInfo, false);
                } else {
                    Launcher.instance.addShortcutInfoToPanel(shortcutInfo, false, 2,
                            true);
                }
                break;
            default:
                break;
        }
    }
}
