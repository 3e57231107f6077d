/*
 * Runnable that uploads an ad's tag through AdvertHelper.uploadAdTag, using the context, record
 * and tag captured at construction.
 */
package com.solvelia.ad;

import android.content.Context;

final class AdUploadTask implements Runnable {

    final Context context;
    final AdvertSDKManager.AdvertInfo advertInfo;
    final String tag;
    
    AdUploadTask(Context context, AdvertSDKManager.AdvertInfo advertInfo, String tag) {
        this.context = context;
        this.advertInfo = advertInfo;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        AdvertHelper.uploadAdTag(context, advertInfo, tag);
    }
    
}
