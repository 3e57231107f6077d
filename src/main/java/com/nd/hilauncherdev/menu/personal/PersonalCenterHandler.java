package com.nd.hilauncherdev.menu.personal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs PersonalCenterResumeTask's answers on the UI thread. */
class PersonalCenterHandler extends Handler {

    /** The resume check finished; arg1 is 1 when a recommended theme is downloading. */
    static final int MSG_RESUMED = 1;

    final PersonalCenterActivity activity;

    PersonalCenterHandler(PersonalCenterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RESUMED && !activity.isFinishing()) {
            activity.autoClickPending = msg.arg1 == 1;
            activity.triggerPendingClick();
        }
    }
}
