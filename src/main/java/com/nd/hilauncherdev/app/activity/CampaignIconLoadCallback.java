package com.nd.hilauncherdev.app.activity;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/** Shows the campaign's icon once it is loaded. */
class CampaignIconLoadCallback implements ThemeImageLoader.ImageLoadCallback {

    final CampaignBrowserActivity activity;

    CampaignIconLoadCallback(CampaignBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (drawable != null && url != null && url.equals(activity.campaignIconUrl))
            activity.campaignImage.setImageDrawable(drawable);
    }
}
