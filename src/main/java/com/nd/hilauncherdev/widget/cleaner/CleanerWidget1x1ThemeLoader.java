package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

class CleanerWidget1x1ThemeLoader implements Runnable {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1ThemeLoader(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        // Under the default theme the themed lookup is skipped, so the board always comes from the
        // fallback branch and hasThemeBoard becomes false.
        Drawable BoardDrawable = ThemeConfig.getInstance(LauncherConfig.getContext()).isDefaultTheme() ? null
                : ThemeResources.getInstance().getDrawable("widget_cleaner1x1_board");
        if (BoardDrawable == null) {
            // No themed board, fall back to the default one
            BoardDrawable = new BitmapDrawable(LauncherConfig.getContext().getResources(), BitmapUtils
                    .drawableToBitmap(ThemeResources.getInstance().getDrawable("widget_cleaner1x1_board")));
            widget.hasThemeBoard = false;
        } else {
            widget.hasThemeBoard = true;
        }
        Drawable CleanCircleDrawable = ThemeResources.getInstance().getDrawable("widget_cleaner1x1_clean_circle");
        Drawable SectorDrawable = ThemeResources.getInstance().getDrawable("widget_cleaner1x1_sector");
        widget.handler.post(new CleanerWidget1x1ThemeApplier(this, BoardDrawable, CleanCircleDrawable, SectorDrawable));
    }
}
