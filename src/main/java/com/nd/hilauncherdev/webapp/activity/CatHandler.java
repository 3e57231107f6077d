package com.nd.hilauncherdev.webapp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows what LoadWebAppsThread found: the list, the empty state or the error state.
 */
class CatHandler extends Handler {

    final ActivityWebAppCat activity;

    CatHandler(ActivityWebAppCat activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.pageNumber++;
                activity.webApps.addAll(activity.loadedItems);
                activity.adapter.notifyDataSetChanged();
                activity.showOnlyView(activity.listView);
                break;
            case 1:
                if (activity.webApps.isEmpty()) {
                    activity.showOnlyView(activity.emptyView);
                }
                break;
            case -1:
                activity.showOnlyView(activity.errorView);
                break;
        }
    }
}
