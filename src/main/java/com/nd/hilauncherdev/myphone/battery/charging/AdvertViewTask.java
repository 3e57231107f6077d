/*
 * Shows a loaded advert bitmap in the activity's ad image and adds the advert logo. It reports the
 * show through AdvertManager and AdvertStatistics, then attaches an AdvertClickListener. Its
 * fields are what that listener reads when the image is tapped, so they stay set for the
 * listener's lifetime.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.sdk.AdvertManager;
import com.statistics.sdk.advert.AdvertStatistics;

class AdvertViewTask implements Runnable {

    final AdvertLoadTask loader;
    final Bitmap bitmap;
    final AdvertSDKManager.AdvertInfo info;
    final String actionIntent;

    AdvertViewTask(AdvertLoadTask loader, Bitmap bitmap, AdvertSDKManager.AdvertInfo info, String actionIntent) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.info = info;
        this.actionIntent = actionIntent;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams adImageParams = (FrameLayout.LayoutParams) loader.activity.adImage.getLayoutParams();
        // Width is the screen width minus 10 dp on each side. For example, a 1080 px screen at 3x
        // density gives 1080 - 60 = 1020 px.
        adImageParams.width = DisplayUtils.getScreenWidth(
                loader.activity) - DisplayUtils.dipToPx(
                loader.activity.getApplication(), 10.0f) * 2;
        // Height keeps the bitmap's aspect ratio. For example, a 600x300 bitmap at 1020 px wide
        // gets 1020 * 300 / 600 = 510 px.
        adImageParams.height = (int) (adImageParams.width * 1.0f
                * bitmap.getHeight() / bitmap.getWidth());
        loader.activity.adImage.setImageBitmap(bitmap);

        // 添加广告标识
        AdvertSDKManager.addAdvertLogoView(
                loader.activity, loader.activity.adImageBackground, info);

        // 统计展示
        AdvertManager.submitShow(loader.activity, loader.activity.handler, info);

        // 同时上报展示统计
        AdvertStatistics.logShow(
                loader.activity, 46100001, 0, info.id, 1, info.sourceId);

        // Attached last, once the image, the logo and the show report are in place.
        loader.activity.adImage.setOnClickListener(new AdvertClickListener(this));
    }
}
