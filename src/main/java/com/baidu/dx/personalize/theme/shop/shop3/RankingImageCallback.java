/*
 * Puts a loaded image into the ranking grid by finding the ImageView tagged with the loader's tag,
 * then fades it in.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;

class RankingImageCallback implements ThemeImageLoader.ImageLoadCallback {
    final ThemeShopV2ForRankingView view;
    final GridView gridView;

    RankingImageCallback(ThemeShopV2ForRankingView view, GridView gridView) {
        this.view = view;
        this.gridView = gridView;
    }

    public void onImageLoaded(Drawable drawable, String tag) {
        if(gridView != null) {
            // findViewWithTag returns null when no visible cell still carries the tag, so the
            // image is dropped instead of landing in a reused cell.
            ImageView image = (ImageView) this.gridView.findViewWithTag(tag);

            if (image != null && drawable != null) {
                image.setImageDrawable(drawable);

                // Starts at 70% opacity and reaches full over 500 ms.
                AlphaAnimation anim = new AlphaAnimation(0.7F, 1F);
                anim.setDuration(500);
                image.startAnimation(anim);
            }
        }
    }
}
