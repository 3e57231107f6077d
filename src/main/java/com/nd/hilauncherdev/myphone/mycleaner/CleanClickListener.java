package com.nd.hilauncherdev.myphone.mycleaner;

import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

/** A row's clean button: that app's background processes end and it leaves the list (message 3). */
class CleanClickListener implements View.OnClickListener {
    final DepthCleanActivity.ItemAdapter adapter;
    final CleanItem item;

    CleanClickListener(DepthCleanActivity.ItemAdapter adapter, CleanItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DepthCleanActivity activity = (DepthCleanActivity) v.getContext();
        activity.cleaner.clean(activity, item.packageName);
        activity.handler.sendMessage(Message.obtain(activity.handler, 3, item));
    }
}
