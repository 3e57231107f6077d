package com.daldato.launcher2.theme;

import android.graphics.Bitmap;

import com.daldato.launcher2.theme.data.OnlineThemeBase;

/** Saves a decoded list thumbnail of an online theme. */
class ApplyThemeTask implements Runnable {

    final OnlineThemeOverviewCallback owner;

    final OnlineThemeBase theme;

    final Bitmap previewBitmap;

    /**
     * Captures the theme and its preview bitmap at construction; run passes that same pair to
     * saveThumbnail.
     */
    ApplyThemeTask(OnlineThemeOverviewCallback cb, OnlineThemeBase theme,
            Bitmap previewBitmap) {
        this.owner = cb;
        this.theme = theme;
        this.previewBitmap = previewBitmap;
    }

    public void run() {
        owner.overview
                .saveThumbnail(theme, previewBitmap);
    }

}
