package com.nd.hilauncherdev.widget.shop.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Adds a loaded preview picture (message 1) to the gallery. */
class PreviewHandler extends Handler {
    final WidgetInfoActivity activity;

    PreviewHandler(WidgetInfoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.previewList.add(msg.obj);
            activity.previewAdapter.notifyDataSetChanged();
        }
    }
}
