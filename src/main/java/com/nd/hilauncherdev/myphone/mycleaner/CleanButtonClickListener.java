package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.CleanWhiteList;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Cleans every listed app that is not kept and not in the foreground, then message 4. */
class CleanButtonClickListener implements View.OnClickListener {
    final DepthCleanActivity activity;

    CleanButtonClickListener(DepthCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.items == null || activity.items.isEmpty()) {
            return;
        }
        final List<CleanItem> items = new ArrayList<CleanItem>(activity.items);
        final Map kept = CleanWhiteList.getInstance(activity).getWhiteList();
        activity.progressDialog.show();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (CleanItem item : items) {
                    if (!kept.containsKey(item.packageName) && item.importance >= 200) {
                        activity.cleaner.clean(activity, item.packageName);
                    }
                }
                activity.handler.sendEmptyMessage(4);
            }
        });
    }
}
