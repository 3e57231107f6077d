/*
 * Picks an ad for an AdImageView and sends it as message code 4 on the view's handler, where
 * AdImageHandler applies it.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.text.TextUtils;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.NetworkHelper;
import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.sdk.AdvertManager;

import java.util.List;

class AdLoadTask implements Runnable {
    final AdImageView adImageView;
    
    AdLoadTask(AdImageView adImageView) {
        this.adImageView = adImageView;
    }

    @Override
    public void run() {
        // 开始loading，获取广告信息
        Object newAd = null;

        int adType = adImageView.type;
        switch (adType) {
            // Type 2 scans the adverts for key "38" from the end and takes the first one with a
            // non-empty picUrl. It copies that ad's id, sourceId and name onto the view. For
            // entries A (with picture), B (without) and C (with), it picks C.
            case 2:
                List<AdvertSDKManager.AdvertInfo> infos = AdvertManager.getAdverts(
                        adImageView.context, "38");
                if (infos != null && infos.size() != 0) {
                    for (int i = infos.size() - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(infos.get(i).picUrl)) {
                            AdvertSDKManager.AdvertInfo info = infos.get(i);
                            newAd = info;
                            adImageView.adId = info.id;
                            adImageView.sourceId = info.sourceId;
                            adImageView.adName = info.name;
                            break;
                        }
                    }
                }
                break;
            default:
                // Any type other than 2 is rewritten to 1 before loading, so later clicks take the
                // statistics branch of AdClickTask.
                adImageView.type = 1;
                newAd = NetworkHelper.loadAdvert(adImageView.context);
                break;
        }
        // The message is sent even when newAd is null, for example when there is no ad list or no
        // entry has a picture. AdImageHandler ignores a null object.
        adImageView.handler.obtainMessage(4, newAd).sendToTarget();
    }
}
