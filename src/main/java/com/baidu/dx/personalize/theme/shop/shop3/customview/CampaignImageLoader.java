/*
 * Loads a campaign item's image from its URL when run, then wraps the drawable in an
 * ImageViewUpdater posted through the sliding view's handler, so the image view is set on the
 * handler's thread rather than on the loading one.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.DrawableLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.CompaignItem;

/**
 * Task that loads the image of a campaign item and posts it to the image view
 * 
 */
class CampaignImageLoader implements Runnable {
    private final CompaignItem mItem;
    private final ImageView mImageView;
    final CompaignSlidingView mSlidingView;

    CampaignImageLoader(CompaignSlidingView compaignSlidingView,
            CompaignItem item, ImageView imgView) {
        this.mSlidingView = compaignSlidingView;
        mItem = item;
        mImageView = imgView;
    }

    @Override
    public void run() {
        try {
            String wallpaperid = null;
            // A null, empty or whitespace-only URL ends the task with nothing loaded or posted;
            // for example "  " trims to "".
            if (mItem.imageUrl == null || mItem.imageUrl.trim().equals("")) {
                return;
            } else {
                wallpaperid = mItem.imageUrl;
            }

            Drawable drawable = DrawableLoader.loadDrawable(wallpaperid);
            // A null drawable posts nothing, so the image view keeps whatever it already showed.
            if (drawable != null) {
                mSlidingView.handler.post(new ImageViewUpdater(this, mImageView, drawable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
