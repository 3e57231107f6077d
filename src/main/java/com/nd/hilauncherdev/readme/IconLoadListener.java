/*
 * Image-loader callback for the recommended app's icon. A loaded drawable is put into the sliding
 * view's appIcon; a null result hides that view with GONE, so it takes no layout space.
 */
package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

class IconLoadListener implements ThemeImageLoader.ImageLoadCallback {

    final ReadMeSlidingView slidingView;

    IconLoadListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String themeFilename) {
        if (drawable != null) {
            slidingView.appIcon.setImageDrawable(drawable);
        } else {
            slidingView.appIcon.setVisibility(View.GONE);
        }
    }
}
