package com.daldato.launcher.theme;

import android.graphics.drawable.BitmapDrawable;

import com.daldato.launcher.lockscreen.LockScreenPreviewItem;

/** Loads a theme's preview off the main thread, then shows it on the tile of that theme, if still there. */
class PreviewLoadTask implements Runnable {
    private final ThemePreviewsActivity activity;
    private final String themePackage;

    PreviewLoadTask(ThemePreviewsActivity activity, String themePackage) {
        this.activity = activity;
        this.themePackage = themePackage;
    }

    @Override
    public void run() {
        final PreviewInfo info = activity.loadPreviewInfo(themePackage);
        if (info == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.destroyed) {
                    return;
                }
                LockScreenPreviewItem item = (LockScreenPreviewItem) activity.previewGrid.findViewWithTag(themePackage);
                if (item != null) {
                    item.setPreview(new BitmapDrawable(activity.getResources(), info.bitmap), info.themeInfo);
                }
            }
        });
    }
}
