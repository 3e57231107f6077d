/*
 * Receives asynchronously loaded theme icons and places each in the grid cell whose ImageView is
 * tagged with its url. The image fades in over 1000 ms from 0.7 to full opacity.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class ThemeImageLoadCallback implements ThemeImageLoader.ImageLoadCallback {
    final EveryDayView.ThemeGridAdapter adapter;
    
    ThemeImageLoadCallback(EveryDayView.ThemeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable d, String url) {
        if (adapter.grid != null) {
            // The search by tag skips cells that were recycled for another theme while loading,
            // because getView retags them with the new url.
            ImageView iv = (ImageView) adapter.grid.findViewWithTag(url);
            if (iv != null) {
                // A null drawable leaves the placeholder that getView set.
                if (d != null) {
                    iv.setImageDrawable(d);
                    AlphaAnimation anim = new AlphaAnimation(0.7f, 1f);
                    anim.setDuration(1000);
        			iv.startAnimation(anim);
                }
            }
        }
    }
}
