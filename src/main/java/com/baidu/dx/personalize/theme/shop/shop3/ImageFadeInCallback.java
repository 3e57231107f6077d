/*
 * Callback from ThemeImageLoader that puts a loaded image into the grid cell whose tag matches the
 * image key, then fades it in.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

class ImageFadeInCallback implements ThemeImageLoader.ImageLoadCallback {
    final ThemeShopV2ForThemeList.ThemeAdapter owner;
    ImageFadeInCallback(ThemeShopV2ForThemeList.ThemeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onImageLoaded(Drawable implement, String string) {
        ImageView imageView;
        // The cell is found by tag. If no view in the grid carries this key any more, or the
        // drawable is null, the image is dropped.
        if (this.owner.gridView != null
                && (imageView = (ImageView) this.owner.gridView
                .findViewWithTag(string)) != null && implement != null) {
            imageView.setImageDrawable(implement);
            // Fade in every time.
            Animation animation = new AlphaAnimation(0.7f, 1.0f);
            animation.setDuration(1000);
            imageView.startAnimation(animation);
        }
    }
}
