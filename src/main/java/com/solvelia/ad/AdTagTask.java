/*
 * Runnable that calls AdvertHelper.handleAdTag with a context, ad record and tag string captured
 * at construction.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdTagTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    final String tag;
    
    AdTagTask(Context context, AdvertSDKManager.AdvertInfo advertInfo, String tag) {
        this.context = context;
        this.advertInfo = advertInfo;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        AdvertHelper.handleAdTag(context, advertInfo, tag);
    }
    
}
