package com.nd.hilauncherdev.readme;

import com.nd.android.pandahome2.advert.AdvertDao;
import com.nd.android.pandahome2.advert.AdvertInfo;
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
        this.activity.adList.addAll(AdvertDao.loadAdverts(this.activity));
        if ((this.activity.adList != null) && (this.activity.adList.size() > 0)) {
            for (int i = 0; i < this.activity.adList.size(); i++) {
                // Shows only the first advert that targets every channel or matches this build's
                // channel, then stops. With no match nothing is shown.
                if ((((AdvertInfo) this.activity.adList.get(i)).channelType.equals("all")) || (((AdvertInfo) this.activity.adList.get(i)).channelId.equals(ChannelUtils.getChannel(this.activity)))) {
                    AdvertInfo localAdModel = (AdvertInfo) this.activity.adList.get(i);
                    this.activity.adView.showAd(localAdModel, true);
                    return;
                }
            }
        }
    }
}
