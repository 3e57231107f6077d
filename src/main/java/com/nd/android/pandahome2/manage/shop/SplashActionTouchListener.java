/*
 * Touch listener for an image splash advert that decides whether a touch lands in the advert's
 * action area and, if so, has the activity handle the click and then report it.
 */
package com.nd.android.pandahome2.manage.shop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;

class SplashActionTouchListener implements View.OnTouchListener {
    final SplashImageRunnable parent;
    private final AdvertInfo advertInfo;
    private final View targetView;

    SplashActionTouchListener(SplashImageRunnable imageRunnable, AdvertInfo info, View view) {
        super();
        parent = imageRunnable;
        advertInfo = info;
        targetView = view;
    }

    public boolean onTouch(View view, MotionEvent event) {
        boolean apply = true;
        // With no action area the whole view counts as clickable, so apply stays true.
        if(advertInfo.actionArea != null){
            float eventX = event.getX();
            float eventY = event.getY();
            Rect region = new Rect(advertInfo.actionArea);
            // 点击区域按 720x1200 的设计尺寸缩放到实际视图大小
            float widthFactor = targetView.getWidth() / 720f;
            float heightFactor = targetView.getHeight() / 1200f;
            // Example: a 1440x2400 view gives factors 2.0 and 2.0, so a left edge of 100 becomes
            // 200; the int casts truncate toward zero.
            region.left = (int)(widthFactor * region.left);
            region.right = (int)(widthFactor * region.right);
            region.top = (int)(heightFactor * region.top);
            region.bottom = (int)(heightFactor * region.bottom);
            apply = region.contains((int)eventX, (int)eventY);
        }
        if(apply){
            parent.activity.handleAdvertClick(parent.activity.getApplicationContext(), advertInfo);
            parent.activity.reportAdvertClick(advertInfo);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
