/*
 * Shows an image splash advert by loading the picture from its path and making the target view
 * visible with it as background. It then attaches a touch listener that checks the advert's action
 * area, and starts the loading animation timed by the advert's splash time.
 */
package com.nd.android.pandahome2.manage.shop;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.android.pandahome2.R;

class SplashImageRunnable implements Runnable {
    final ThemeShopMainActivity activity;
    private final String picPath;
    private final View targetView;
    private final AdvertInfo advertInfo;

    SplashImageRunnable(ThemeShopMainActivity shopActivity, String path, View view, AdvertInfo info) {
        super();
        activity = shopActivity;
        picPath = path;
        targetView = view;
        advertInfo = info;
    }

    public void run() {
        Drawable drawable = ThemeShopHelper.loadDrawable(picPath);
        targetView.setVisibility(View.VISIBLE);
        // A background drawable is drawn over the view's full bounds, which matches how the touch
        // listener scales the action area to the view's width and height.
        targetView.setBackgroundDrawable(drawable);
        // The listener gets this runnable so it can reach the activity through the activity field.
        targetView.setOnTouchListener(new SplashActionTouchListener(this, advertInfo, targetView));
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.themeshop_loading);
        // The animation lasts the raw splashTime. A negative value is replaced by 3000 ms, as for
        // the dismiss delay; a zero value is used as is.
        animation.setDuration(advertInfo.splashTime < 0 ? 3000 : advertInfo.splashTime);
        targetView.startAnimation(animation);
    }
}
