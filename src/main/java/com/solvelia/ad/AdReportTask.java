/*
 * Runnable that reports an ad through AdvertHelper.reportAd with the captured handler, then
 * reports its info with reportAdInfo, in that order, on whatever thread runs it.
 */
package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;

final class AdReportTask implements Runnable {

    final Context context;
    final Handler handler;
    final AdvertSDKManager.AdvertInfo advertInfo;
    
    AdReportTask(Context context, Handler handler, AdvertSDKManager.AdvertInfo advertInfo) {
        this.context = context;
        this.handler = handler;
        this.advertInfo = advertInfo;
    }
    
    @Override
    public void run() {
        AdvertHelper.reportAd(context, handler, advertInfo);
        AdvertHelper.reportAdInfo(context, advertInfo);
    }
    
}
