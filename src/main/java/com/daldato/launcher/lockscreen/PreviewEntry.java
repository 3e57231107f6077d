package com.daldato.launcher.lockscreen;

import android.graphics.Bitmap;

/** A lock screen's small preview and name, as the previews grid caches them. */
class PreviewEntry {
    Bitmap bitmap;
    String title;

    PreviewEntry(Bitmap bitmap, String title) {
        this.bitmap = bitmap;
        this.title = title;
    }
}
