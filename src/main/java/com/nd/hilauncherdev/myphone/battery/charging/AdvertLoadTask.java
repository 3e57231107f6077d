/*
 * Gets the first advert for slot "33", makes sure its picture is in the image cache, and decodes
 * it. It then posts an AdvertViewTask with the bitmap to the activity's handler, which runs the
 * view update.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.sdk.AdvertManager;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.baidu.dx.personalize.theme.shop.ShopConfig;

import java.io.File;
import java.util.List;

class AdvertLoadTask implements Runnable {

    final ChargingActivity activity;

    AdvertLoadTask(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<AdvertSDKManager.AdvertInfo> appAdverts = AdvertManager
                .getAdverts(activity, "33");
        // With no adverts, or an empty list, nothing is shown and no view task is posted.
        if (appAdverts == null || appAdverts.size() == 0)
            return;
        AdvertSDKManager.AdvertInfo appAdInfo = appAdverts.get(0);

        final String actionIntent = appAdInfo.actionIntent;
        String path = ShopConfig.getCachedFilePath(appAdInfo.picUrl, ShopConfig.imageCacheDir);
        File bgImgFile = new File(path);
        // Downloads only when the cached file is missing, so later runs reuse the stored picture.
        if (!bgImgFile.exists()) {
            BitmapUtil.downloadBitmap(appAdInfo.picUrl, path);
        }

        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A failed download or an unreadable file makes decoding return null; stopping here keeps
        // a null bitmap away from the view task.
        if (bitmap == null)
            return;
        activity.handler.post(new AdvertViewTask(this, bitmap, appAdInfo, actionIntent));

    }
}
