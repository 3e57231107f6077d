package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;

/**
 * What the SDK's deferred tasks do: each event is reported through AdvertSubmitHelper. Also holds
 * the splash skip countdown.
 */
final class AdvertHelper {
    static int skipSeconds;
    static long skipDelayMs;

    /** A shown script advert runs its show script. */
    static void showAd(Context context, Handler handler, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportInmobiShow(context, handler, advertInfo);
    }

    static void handleAdInfo(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportShow(context, advertInfo);
    }

    /** A clicked script advert runs its click script. */
    static void reportAd(Context context, Handler handler, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportInmobiClick(context, handler, advertInfo);
    }

    static void reportAdInfo(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportClick(context, advertInfo);
    }

    /** A started download counts as the advert's conversion track. */
    static void dispatchAd(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportTrack(context, advertInfo);
    }

    static void dispatchAdTag(Context context, AdvertSDKManager.AdvertInfo advertInfo, String packageName) {
        AdvertSubmitHelper.reportDistributionDownload(context, advertInfo, packageName);
    }

    static void trackAd(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportOther(context, advertInfo);
    }

    static void trackAdTag(Context context, AdvertSDKManager.AdvertInfo advertInfo, String packageName) {
        AdvertSubmitHelper.reportDistributionInstall(context, advertInfo, packageName);
    }

    static void handleAdCode(Context context, AdvertSDKManager.AdvertInfo advertInfo, int code) {
        AdvertSubmitHelper.reportStat(context, advertInfo, code);
    }

    static void handleAdEvent(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportVideoShow(context, advertInfo);
    }

    static void finishAd(Context context, AdvertSDKManager.AdvertInfo advertInfo) {
        AdvertSubmitHelper.reportVideoClick(context, advertInfo);
    }

    static void handleAdTag(Context context, AdvertSDKManager.AdvertInfo advertInfo, String packageName) {
        AdvertSubmitHelper.reportDistributionShow(context, advertInfo, packageName);
    }

    static void uploadAdTag(Context context, AdvertSDKManager.AdvertInfo advertInfo, String packageName) {
        AdvertSubmitHelper.reportDistributionPlay(context, advertInfo, packageName);
    }

    static void handleAdValues(Context context, int adId, int sourceId) {
        AdvertSubmitHelper.reportEcShow(context, adId, sourceId);
    }
}
