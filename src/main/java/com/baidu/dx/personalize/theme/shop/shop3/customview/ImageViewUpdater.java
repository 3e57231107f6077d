/*
 * Sets a drawable already loaded by a CampaignImageLoader on its image view; it is posted to the
 * sliding view's handler so the view change happens on that handler's thread.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Task that sets the loaded drawable on the image view
 * 
 */
class ImageViewUpdater implements Runnable {
    private final ImageView mImageView;
    private final Drawable mDrawable;
    final CampaignImageLoader mLoader;

    ImageViewUpdater(CampaignImageLoader campaignImageLoader, ImageView imgView,
            Drawable drb) {
        this.mLoader = campaignImageLoader;
        mImageView = imgView;
        mDrawable = drb;
    }

    @Override
    public void run() {
        mImageView.setImageDrawable(mDrawable);
    }
}
