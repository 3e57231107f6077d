/*
 * Receives a loaded drawable for an AdImageView and reveals the ad only after an image actually
 * arrives.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.solvelia.ad.AdvertSDKManager;

class AdDrawableCallback implements ThemeImageLoader.DrawableCallback {
    final AdImageView adImageView;
    
    AdDrawableCallback(AdImageView adImageView) {
        this.adImageView = adImageView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String imageUrl) {
        // A null drawable leaves the view as it was, including its visibility and the shown flag.
        if (drawable != null) {
            adImageView.setImageDrawable(drawable);
            adImageView.setVisibility(View.VISIBLE);
            // The ad logo is attached only when logoView exists, and it is placed into
            // logoContainer.
            if (adImageView.logoView != null) {
                AdvertSDKManager.addAdvertLogoView(adImageView.getContext(),
                        adImageView.logoView, adImageView.logoContainer);
            }
            adImageView.invalidate();
            // Set last, so shown becomes true only after the image and logo are in place.
            adImageView.shown = true;
        }
    }
}
