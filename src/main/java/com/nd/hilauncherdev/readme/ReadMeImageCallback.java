/*
 * Callback for the asynchronous app icon load. A loaded drawable is shown in the view's appIcon,
 * while a null result sets appIcon to GONE so it takes no layout space. The url argument is not
 * used.
 */
package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;

/**
 * 桌面ICON的异步加载回调
 */
class ReadMeImageCallback implements ThemeImageLoader.ImageLoadCallback {
    final ReadMeSlidingView view;

    ReadMeImageCallback(ReadMeSlidingView readMeSlidingView) {
        this.view = readMeSlidingView;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            view.appIcon.setImageDrawable(drawable);
        } else {
            view.appIcon.setVisibility(View.GONE);
        }

    }
}
