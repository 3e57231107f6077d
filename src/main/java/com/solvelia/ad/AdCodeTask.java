/*
 * Wraps one AdvertHelper.handleAdCode call so it can be posted or run on another thread, with the
 * context, ad record and integer code fixed at construction.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdCodeTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    final int adCode;
    
    AdCodeTask(Context context, AdvertSDKManager.AdvertInfo advertInfo, int adCode) {
        this.context = context;
        this.advertInfo = advertInfo;
        this.adCode = adCode;
    }
    
    @Override
    public void run() {
        AdvertHelper.handleAdCode(context, advertInfo, adCode);
    }
    
}
