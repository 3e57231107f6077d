/*
 * Shows a loaded banner drawable in its image view and fades it in from 70% to full opacity over
 * one second; a null view or a null drawable leaves the view untouched.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

// Banner 图片Image Listener
class BannerImageListener implements ThemeImageLoader.ImageLoadCallback {
    private final ImageView mImageView;
    final TopBannerView mBannerView;

    BannerImageListener(TopBannerView topBannerView, ImageView img) {
        this.mBannerView = topBannerView;
        mImageView = img;
    }

    @Override
    public void onImageLoaded(Drawable d, String url) {
        // The url argument is not used here, so only the drawable decides whether anything
        // changes.
        if ((null != mImageView) && (null != d)) {
            mImageView.setImageDrawable(d);
            AlphaAnimation aa = new AlphaAnimation(0.7f, 1.0f);
            aa.setDuration(1000);
            mImageView.startAnimation(aa);
        }
    }
}
