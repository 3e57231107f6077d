/*
 * Runnable that gathers the 1x1 cleaner widget's themed images and hands them to the widget's
 * handler, which applies them through a CleanerWidget1x1ThemeApplier. It sets the widget's
 * themeBoardLoaded flag before posting, so the flag reflects the board that is about to be
 * applied.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.ImageUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;

class CleanerWidget1x1Loader implements Runnable {
    final CleanerWidget1x1 widget;
    CleanerWidget1x1Loader(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        Drawable background = ThemeManager.getInstance().getCurrentTheme().getWidgetResources().getDrawable("widget_cleaner1x1_board", false);
        // The theme has no drawable under this name, so the bitmap at the theme's image path is
        // loaded and scaled, and the flag records that this fallback was used.
        if (background == null) {
            Bitmap bitmap = ImageUtil.loadBitmap(ThemeManager.getInstance().getCurrentTheme().getWidgetResources()
                    .getImagePath("widget_cleaner1x1_board"));
            background = new BitmapDrawable(LauncherPaths.getApplicationContext().getResources(),
                    ImageUtil.scaleBitmap(bitmap, LauncherPaths.getApplicationContext()));
            widget.themeBoardLoaded = false;
        } else {
            widget.themeBoardLoaded = true;
        }
        // Circle and sector come from ThemeManager.getThemeDrawable with no fallback of their own,
        // unlike the board.
        Drawable circle = ThemeManager.getInstance().getThemeDrawable("widget_cleaner1x1_clean_circle");
        Drawable sector = ThemeManager.getInstance().getThemeDrawable("widget_cleaner1x1_sector");
        //切换到主线程更新
        widget.handler.post(new CleanerWidget1x1ThemeApplier(new CleanerWidget1x1ThemeLoader(widget), background, circle, sector));
    }
}
