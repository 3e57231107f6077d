package com.nd.hilauncherdev.menu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.daldato.dxhome.R;

/** Shows the root lookup's answer in the device info panel. */
class InfoHandler extends Handler {

    static final int MSG_ROOT = 1;

    final SystemSettingsActivity activity;

    InfoHandler(SystemSettingsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_ROOT && !activity.isFinishing()) {
            TextView isRoot = (TextView) activity.findViewById(R.id.isRoot);
            isRoot.setText(activity.getResources().getText(R.string.sys_settings_root_option) + ": "
                    + activity.getResources().getText(msg.arg1 == 1 ? R.string.sys_settings_root_yes : R.string.sys_settings_root_no));
        }
    }
}
