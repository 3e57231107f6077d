package com.solvelia.ad;

import com.common.base.util.ServerRequest;

/**
 * Calls a script advert's link URL once it has been shown.
 */
final class LinkUrlTask implements Runnable {
    final AdvertSDKManager.AdvertInfo advertInfo;

    LinkUrlTask(AdvertSDKManager.AdvertInfo advertInfo) {
        this.advertInfo = advertInfo;
    }

    @Override
    public void run() {
        new ServerRequest(advertInfo.linkUrl).sendGet(null);
    }
}
