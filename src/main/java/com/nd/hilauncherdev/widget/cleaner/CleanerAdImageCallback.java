package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

class CleanerAdImageCallback implements ImageCallback {
    final CleanerWidget1x1ResultADView view;
    final AdvertSDKManager.AdvertInfo advert;
    final ImageView imageView;
    final Drawable fallback;

    CleanerAdImageCallback(CleanerWidget1x1ResultADView view, AdvertSDKManager.AdvertInfo advert, ImageView imageView, Drawable fallback) {
        this.view = view;
        this.advert = advert;
        this.imageView = imageView;
        this.fallback = fallback;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Map extras) {
        // Show events are sent only on this branch, so a failed image load is never counted as an
        // impression.
        if (imageDrawable != null) {
            CvAnalysis.submitShowEvent(view.getContext(), 46030001, 0, advert.id, 1);
            AdvertSDKManager.submitShowEvent(view.getContext(), view.getHandler(), advert);
            imageView.setBackgroundDrawable(imageDrawable);
            AdvertSDKManager.addAdvertLogoView(view.getContext(), view.logoContainer, advert);
            view.fadeIn(imageView, 800, 0.4F);
        } else {
            imageView.setBackgroundDrawable(fallback);
            view.fadeIn(imageView, 800, 0.4F);
        }
    }
}
