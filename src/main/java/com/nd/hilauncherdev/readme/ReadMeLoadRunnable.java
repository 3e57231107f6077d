/*
 * Background task that appends loaded promotion entries to the activity's items list, then hands
 * the first entry aimed at this install to the sliding view as its recommended app.
 */
package com.nd.hilauncherdev.readme;

import com.nd.android.pandahome2.model.RecommendAppInfo;
import com.nd.android.pandahome2.promotion.PromotionLoader;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;

/**
 * 启动页引导后台获取广告数据
 */
class ReadMeLoadRunnable implements Runnable {
    final ReadMeNewActivity activity;

    ReadMeLoadRunnable(ReadMeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.items.addAll(PromotionLoader.load(this.activity));
        // An entry matches when its targetScope is "all" or its channel equals this build's
        // channel. The loop stops at the first match, and if nothing matches the view gets no
        // recommended app. Entries are appended, so repeated runs accumulate.
        if ((this.activity.items != null) && (this.activity.items.size() > 0)) {
            for (int i = 0; i < this.activity.items.size(); i++) {
                if ((this.activity.items.get(i).targetScope.equals("all")) || (this.activity.items.get(i).channel.equals(ChannelUtils.getChannel(this.activity)))) {
                    RecommendAppInfo localAdModel = this.activity.items.get(i);
                    this.activity.slidingView.setRecommendedApp(localAdModel, true);
                    return;
                }
            }
        }
    }
}
