package com.nd.hilauncherdev.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.search.inapp.InappLinearLayout;
import com.nd.hilauncherdev.launcher.search.inapp.SearchResultsVideoDetailsLayout;

/**
 * Renders loaded campaign detail data into the activity's containers. Code 0 shows the first
 * detail item as a video-details layout. Code 1 rebuilds the in-app layout from the whole detail
 * data and switches to page 1. Both branches read the activity's detailData field, so it must be
 * set before the message arrives.
 */
class CampaignMessageHandler implements Handler.Callback {
    final CampaignBrowserActivity activity;

    CampaignMessageHandler(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // Missing data, a missing item array or an empty item array all just clear the
            // container, so stale details never stay on screen.
            if (activity.detailData == null
                    || activity.detailData.items == null
                    || activity.detailData.items.length < 1) {
                activity.detailContainer.removeAllViews();
            } else {
                SearchResultsVideoDetailsLayout detailLayout = new SearchResultsVideoDetailsLayout(
                        activity, activity.detailData.items[0], true);
                // The container is cleared before the new layout is added, so repeated messages
                // replace the view rather than stacking copies.
                activity.detailContainer.removeAllViews();
                activity.detailContainer.addView(detailLayout,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else if (msg.what == 1) {
            if (activity.detailData != null) {
                activity.inappContainer.removeAllViews();
                InappLinearLayout inappLayout = new InappLinearLayout(activity);
                inappLayout.setData(activity.detailData);
                activity.inappContainer.addView(inappLayout,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                activity.showPage(1);
            }
        }
        // Returning true for every message, including unknown codes, marks it as handled, so the
        // Handler's own handleMessage is never reached.
        return true;
    }
}
