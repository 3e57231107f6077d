/*
 * Handles a click on an AdImageView in one of two ways, chosen by the view's ad type: it either
 * requests the ad's click URL or records a click statistic.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.text.TextUtils;

import com.nd.hilauncherdev.analysis.StatisticsHelper;
import com.nd.hilauncherdev.framework.net.UrlRequest;

class AdClickTask implements Runnable {
    final AdImageView adImageView;
    
    AdClickTask(AdImageView adImageView) {
        this.adImageView = adImageView;
    }

    @Override
    public void run() {
        int adType = adImageView.type;
        // Type 2 ads report the click by requesting clickUrl, and skip this when clickUrl is null
        // or empty. Every other type records statistic 32 with clickPosition turned into a string.
        switch (adType) {
            case 2:
                if (!TextUtils.isEmpty(adImageView.clickUrl)) {
                    UrlRequest request = new UrlRequest(adImageView.clickUrl);
                    request.send(null);
                }
                break;
            default:
                StatisticsHelper.record(adImageView.context,
                        32, ""
                                + adImageView.clickPosition);
                break;
        }
    }
}
