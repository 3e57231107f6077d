/*
 * Fetches the first advert for slot "33", makes sure its picture is in the shop image cache,
 * decodes it, and posts an AdImageTask to the activity's handler with the bitmap, the advert and
 * its click action.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.sdk.AdvertManager;

import java.io.File;
import java.util.List;

class AdLoader implements Runnable {

    final ChargingActivity activity;

    AdLoader(ChargingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List list = AdvertManager.getAdverts(activity, "33");
        // A null or empty advert list ends the run with nothing posted.
        if (list != null && list.size() != 0) {
            AdvertSDKManager.AdvertInfo ad = (AdvertSDKManager.AdvertInfo) list.get(0);
            String adClickUrl = ad.actionIntent;
            String cachedFilePath = ShopConfig.getCachedFilePath(ad.picUrl, ShopConfig.imageCacheDir);
            // The download happens only on a cache miss; an existing file at the derived path is
            // reused as is.
            if (!new File(cachedFilePath).exists()) {
                BitmapUtil.downloadBitmap(ad.picUrl, cachedFilePath);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(cachedFilePath);
            // A failed download or an undecodable file leaves the ad unshown.
            if (bitmap == null) {
                return;
            }
            activity.handler.post(new AdImageTask(this, bitmap, ad, adClickUrl));
        }
    }
}
