/*
 * Runnable that appends the promotion items loaded for the activity to its items list. It then
 * picks the first item whose target scope is "all" or whose channel matches this build's channel,
 * and hands it to the sliding view as the recommended app.
 */
package com.nd.hilauncherdev.readme;

import com.nd.android.pandahome2.model.RecommendAppInfo;
import com.nd.android.pandahome2.promotion.PromotionLoader;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;

class LoadDataTask implements Runnable {
    final ReadMeNewActivity activity;
    LoadDataTask(ReadMeNewActivity activity){
        this.activity = activity;
    }

    public void run() {
        activity.items.addAll(PromotionLoader.load(activity));
        if (activity.items != null && activity.items.size() > 0) {
            for (int i = 0; i < activity.items.size(); i++) {
                if (activity.items.get(i).targetScope.equals("all")
                        || activity.items.get(i).channel.equals(ChannelUtils.getChannel(activity))) {
                    RecommendAppInfo adv = activity.items.get(i);
                    activity.slidingView.setRecommendedApp(adv, true);
                    // Returns at the first match, so later eligible items are never passed on.
                    return;
                }
            }
        }
    }
}
