/*
 * Background task that loads the current theme's first preview image from the themes directory,
 * then posts it through the view's handler to be set on the given image view.
 */
package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * 异步加载主题预览图片
 */
class ReadMePreviewLoader implements Runnable {
    final ReadMeSlidingView view;
    final ImageViewCustom imageView;

    ReadMePreviewLoader(ReadMeSlidingView slidingView, ImageViewCustom imageView) {
        this.view = slidingView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        String themeId = ThemeManager.getInstance().getCurrentThemeId();
        // When there is no current theme id or the file cannot be decoded, the drawable is null
        // and nothing is posted, so the image view keeps its old content.
        Drawable drawable = themeId == null ? null
                : Drawable.createFromPath(LauncherPaths.themesDir + themeId + "/res/drawable/preview0.b");
        if (drawable != null) {
            this.view.handler.post(new ReadMePreviewPostRunnable(this, drawable));
        }
    }
}
