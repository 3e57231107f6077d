/*
 * Runnable that passes a context and ad record, fixed at construction, to
 * AdvertHelper.handleAdInfo on whatever thread runs it.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdInfoTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    
    AdInfoTask(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        this.context = context;
        this.advertInfo = advertInfo;
    }
    
    @Override
    public void run() {
        AdvertHelper.handleAdInfo(context, advertInfo);
    }
    
}
