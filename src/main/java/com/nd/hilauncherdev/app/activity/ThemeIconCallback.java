package com.nd.hilauncherdev.app.activity;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * Shows a downloaded campaign icon only when it belongs to the icon URL the activity currently
 * expects.
 */
class ThemeIconCallback implements ThemeImageLoader.ImageLoadCallback {
    final CampaignBrowserActivity activity;

    ThemeIconCallback(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 当图片下载完成时调用该方法
     */
    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        // A null drawable, or a result for any other URL such as a late response for an earlier
        // icon, is ignored, so the wrong image is never shown.
        if (drawable != null && activity.campaignIconUrl.equals(url)) {
            activity.campaignImage.setImageDrawable(drawable);
        }
    }
}
