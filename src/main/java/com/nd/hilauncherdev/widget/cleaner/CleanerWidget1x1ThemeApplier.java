package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.Drawable;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;


class CleanerWidget1x1ThemeApplier implements Runnable {
    final CleanerWidget1x1ThemeLoader loader;
    final Drawable boardDrawable;
    final Drawable circleDrawable;
    final Drawable sectorDrawable;

    CleanerWidget1x1ThemeApplier(CleanerWidget1x1ThemeLoader loader, Drawable boardDrawable, Drawable circleDrawable, Drawable sectorDrawable) {
        this.loader = loader;
        this.boardDrawable = boardDrawable;
        this.circleDrawable = circleDrawable;
        this.sectorDrawable = sectorDrawable;
    }

    @Override
    public void run() {
        loader.widget.updateTheme();
        loader.widget.updateLayout();
        // Each current drawable is recycled just before its replacement is set; the circle goes to
        // the scan image and the sector to the idle image.
        BitmapUtils.recycleDrawable(loader.widget.boardImage.getDrawable());
        loader.widget.boardImage.setImageDrawable(boardDrawable);
        BitmapUtils.recycleDrawable(loader.widget.scanImage.getDrawable());
        loader.widget.scanImage.setImageDrawable(circleDrawable);
        BitmapUtils.recycleDrawable(loader.widget.idleImage.getDrawable());
        loader.widget.idleImage.setImageDrawable(sectorDrawable);
        loader.widget.requestLayout();
        loader.widget.invalidate();
    }
}
