package com.nd.hilauncherdev.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.search.inapp.InappLinearLayout;

/** Message 1: the in-app search has its apps; they are shown in the in-app panel. */
class CampaignHandlerCallback implements Handler.Callback {

    final CampaignBrowserActivity activity;

    CampaignHandlerCallback(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1 || activity.inAppSearchResult == null)
            return false;
        activity.inAppCardLayout.removeAllViews();
        InappLinearLayout layout = new InappLinearLayout(activity);
        layout.setInappData(activity.inAppSearchResult);
        activity.inAppCardLayout.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.showView(activity.inAppViewType);
        return true;
    }
}
