package com.nd.hilauncherdev.myphone.mycleaner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The deep clean screen's results: 1 the running apps loaded (obj), 2 their CPU use read, 3 one app
 * cleaned (obj), 4 every app cleaned.
 */
class DepthCleanHandler extends Handler {
    final DepthCleanActivity activity;

    DepthCleanHandler(DepthCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.items = (List) msg.obj;
                activity.dataView.setVisibility(View.GONE);
                activity.cleanFinishView.setVisibility(View.GONE);
                activity.noDataView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
                show(activity.items);
                break;
            case 2:
                activity.adapter.notifyDataSetChanged();
                break;
            case 3:
                List left = new ArrayList(activity.items);
                left.remove((CleanItem) msg.obj);
                activity.items = left;
                show(left);
                if (left.isEmpty()) {
                    activity.cleanFinishView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                activity.items = new ArrayList();
                show(activity.items);
                activity.cleanFinishView.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    private void show(List items) {
        activity.adapter.setItems(items);
        activity.adapter.notifyDataSetChanged();
    }
}
