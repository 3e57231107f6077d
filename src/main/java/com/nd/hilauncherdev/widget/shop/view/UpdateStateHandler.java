package com.nd.hilauncherdev.widget.shop.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the panel of the widget's state (what): 0 not downloaded, 1 downloading (arg1 the
 * percent), 2 paused, 3 installing, 4 installed.
 */
class UpdateStateHandler extends Handler {
    final WidgetInfoActivity activity;

    UpdateStateHandler(WidgetInfoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        WidgetInfoActivity a = activity;
        ViewGroup[] panels = {null, a.downloadPanel, a.pausePanel, a.installingPanel, a.donePanel};
        for (int i = 1; i < panels.length; i++) {
            panels[i].setVisibility(i == msg.what ? View.VISIBLE : View.GONE);
        }
        if (msg.what == 1) {
            a.percentView.setProgress(msg.arg1);
        }
        if (msg.what == 4 || !a.needInstall) {
            a.resetButtonLayout();
        }
    }
}
