/*
 * Sets a loaded image straight onto a ranking item holder's ImageView and fades it in from 70%
 * opacity over 500 ms.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;

class RankingDetailImageCallback implements ThemeImageLoader.ImageLoadCallback {
    final ThemeShopV2ForRankingView view;
    final ThemeShopV2ForRankingView.RankingItemHolder holder;

    RankingDetailImageCallback(ThemeShopV2ForRankingView view, ThemeShopV2ForRankingView.RankingItemHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    public void onImageLoaded(Drawable drawable, String tag) {
        // No tag lookup is done here, so the drawable goes to whatever image the holder points at
        // when the load ends; a null image or drawable leaves it unchanged.
        if (this.holder.image != null && drawable != null) {
            this.holder.image.setImageDrawable(drawable);

            AlphaAnimation anim = new AlphaAnimation(0.7F, 1F);
            anim.setDuration(500);
            this.holder.image.startAnimation(anim);
        }
    }
}
