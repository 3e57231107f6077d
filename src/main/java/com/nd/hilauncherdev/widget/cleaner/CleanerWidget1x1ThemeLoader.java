package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.base.LauncherConstants;
import com.nd.hilauncherdev.theme.ThemeDeleter;

/**
 * Loads the board, circle and sector drawables, then hands them to the handler so that views are
 * touched only in CleanerWidget1x1ThemeApplier.
 */
class CleanerWidget1x1ThemeLoader implements Runnable {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1ThemeLoader(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        Drawable BoardDrawable = ThemeDeleter.getInstance().getCurrentTheme().getResourceManager().getDrawable("widget_cleaner1x1_board", false);
        // When the theme has no board, the default one is converted to a bitmap and scaled for the
        // context.
        if (BoardDrawable == null) {
            // No themed board, fall back to the default one
            BoardDrawable = new BitmapDrawable(LauncherConstants.getContext().getResources(), BitmapUtils.scaleBitmap(BitmapUtils
                    .toBitmap(ThemeDeleter.getInstance().getCurrentTheme().getResourceManager().getDefaultDrawable("widget_cleaner1x1_board")), LauncherConstants.getContext()));
            // This flag records whether the board came from the theme or from the default.
            widget.hasThemeBoard = false;
        } else {
            widget.hasThemeBoard = true;
        }
        Drawable CleanCircleDrawable = ThemeDeleter.getInstance().getThemeDrawable("widget_cleaner1x1_clean_circle");
        Drawable SectorDrawable = ThemeDeleter.getInstance().getThemeDrawable("widget_cleaner1x1_sector");
        // The drawables are passed as loaded.
        widget.handler.post(new CleanerWidget1x1ThemeApplier(this, BoardDrawable, CleanCircleDrawable, SectorDrawable));
    }
}
