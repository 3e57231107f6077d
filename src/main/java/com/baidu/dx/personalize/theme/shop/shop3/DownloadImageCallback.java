/*
 * Puts a loaded thumbnail into the download-task list and fades it in, finding the target
 * ImageView by the tag the loader reports.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class DownloadImageCallback implements ThemeImageLoader.ImageLoadCallback {
    final ThemeShopV2ForManageDownTaskView.DownTaskAdapter holder;

    DownloadImageCallback(ThemeShopV2ForManageDownTaskView.DownTaskAdapter holder) {
        this.holder = holder;
    }

    public void onImageLoaded(Drawable drawable, String tag) {
        if(holder.listView == null) {
            return;
        }
        // The lookup returns null once no row carries this tag any longer, so a late image for a
        // reused row is dropped.
        ImageView image = (ImageView) holder.listView.findViewWithTag(tag);

        if (image != null && drawable != null) {
            image.setImageDrawable(drawable);

            // Fades from half opacity to full over 500 ms.
            AlphaAnimation anim = new AlphaAnimation(0.5F, 1F);
            anim.setDuration(500);
            image.startAnimation(anim);
        }
    }
}
