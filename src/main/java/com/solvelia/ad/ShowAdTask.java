/*
 * Runnable that shows an ad through AdvertHelper.showAd with the captured handler, then handles
 * the same record's info with handleAdInfo, in that order; the second step is the same call
 * AdInfoTask makes on its own.
 */
package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;

final class ShowAdTask implements Runnable {

    final Context context;
    final Handler handler;
    final AdvertSDKManager.AdvertInfo advertInfo;
    
    ShowAdTask(Context context, Handler handler, AdvertSDKManager.AdvertInfo advertInfo) {
        this.context = context;
        this.handler = handler;
        this.advertInfo = advertInfo;
    }
    
    @Override
    public void run() {
        AdvertHelper.showAd(context, handler, advertInfo);
        AdvertHelper.handleAdInfo(context, advertInfo);
    }
    
}
