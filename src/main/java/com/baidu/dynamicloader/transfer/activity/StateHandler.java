package com.baidu.dynamicloader.transfer.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The transfer screen's states: 0 redraws the download's progress each second until it is done,
 * 1 shows the network error page, 2 (the plug-in needs a newer launcher) hides the download controls.
 */
class StateHandler extends Handler {
    final BaseTransferActivity activity;

    StateHandler(BaseTransferActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!activity.downloadDone) {
                    if (activity.buttonMode == 0) {
                        activity.progressCallback.updateProgress(activity.context, activity.progress);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case 1:
                activity.contentLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.downView.setVisibility(View.GONE);
                break;
        }
    }
}
