/*
 * Runnable that passes a context and ad record, fixed at construction, to
 * AdvertHelper.handleAdEvent on whatever thread runs it.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdEventTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    
    AdEventTask(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        this.context = context;
        this.advertInfo = advertInfo;
    }
    
    @Override
    public void run() {
        AdvertHelper.handleAdEvent(context, advertInfo);
    }
    
}
