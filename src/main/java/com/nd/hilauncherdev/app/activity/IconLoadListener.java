/*
 * Puts a loaded campaign icon into the activity's image view, but only when the load succeeded.
 */
package com.nd.hilauncherdev.app.activity;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class IconLoadListener implements ThemeImageLoader.ImageLoadCallback{

    final CampaignBrowserActivity activity;

    IconLoadListener(CampaignBrowserActivity activity){
        this.activity=activity;
    }

    @Override
    public void onImageLoaded(Drawable icon, String url) {
        // The URL check drops an icon whose URL no longer matches the activity's current
        // campaignIconUrl.
        if (icon != null && activity.campaignIconUrl.equals(url)){
            activity.campaignImage.setImageDrawable(icon);
        }
    }

}
